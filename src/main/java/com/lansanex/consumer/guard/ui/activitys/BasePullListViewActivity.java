/*
 * Adds pull-to-refresh and scroll-driven load-more to the list base. findListView finds the pull
 * view by id, registers this as its refresh listener, and puts a LoadMoreScrollListener on the
 * inner ListView that calls back here for load-more and for scrolling. A pull resets to page 0 and
 * requests a refresh, reaching the end requests the next batch while hasMore holds, and scrolling
 * recomputes loadedCount and currentPage. The refreshing flag decides which widget each answer or
 * error settles: the pull spinner or the load-more footer.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.ui.LoadMoreListener;
import com.lansanex.consumer.guard.ui.LoadMoreScrollListener;
import com.lansanex.consumer.guard.ui.ScrollCallback;

import org.json.JSONObject;

public abstract class BasePullListViewActivity extends BaseListActivity 
    implements PullToRefreshBase.OnRefreshListener,LoadMoreListener,ScrollCallback{
    
    protected PullToRefreshBase pullView;
    protected LoadMoreScrollListener loadMoreHelper;
    private boolean pullEnabled = true;
    private boolean loadMoreEnabled = true;
    
    @Override
    public ListView findListView() {
        pullView = (PullToRefreshBase) findViewById(R.id.pull_view);
        if (pullView == null) {
            // Called from the base onCreate, so a layout without pull_view fails as the screen is
            // created.
            throw new NullPointerException(
                    "初始化PullToRefreshBase失败,没有找到 id为pull_view 的 PullListView");
        }
        if(pullEnabled){
            pullView.setOnRefreshListener(this);
        }
        
        ListView listview = (ListView) pullView.getRefreshableView();
        // loadMoreHelper stays null when the inner list is missing or load-more is off; the error
        // and response handlers allow for that, while onRefresh and loadNextPage expect a helper.
        if(listview!=null&&loadMoreEnabled){
            loadMoreHelper = new LoadMoreScrollListener(this, listview);
            loadMoreHelper.setLoadMoreEnabled(loadMoreEnabled);
            loadMoreHelper.setLoadMoreListener(this);
            loadMoreHelper.setScrollCallback(this);
        }
        return listview;
    }
    
    public void updateLoadedCount(int firstVisibleItem, int visibleItemCount){
        // The count comes from the adapter's data rows, not from the scroll positions passed in.
        loadedCount=loadedRows();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        
    }
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        updateLoadedCount(firstVisibleItem,visibleItemCount);
        // Once everything is loaded, currentPage keeps its last value.
        if(hasMore()){
            // Derives the page from rows loaded, never below 1: 15 rows with a page size of 15 give
            // page 1, and 45 give page 3.
            currentPage=loadedCount/pageSize==0? 1 : loadedCount/pageSize;
            com.android.volley.VolleyLog.d(logTag, "当前加载的count:"+loadedCount);
        }
   
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // Skipped while finishing, so the widgets of a closing screen are left alone.
        if(!isFinishing()){
            // A refresh, or a screen with no load-more helper, ends the pull spinner; a failed
            // load-more marks the footer as failed instead. The base then shows the error.
            if(refreshing || loadMoreHelper==null){
                pullView.onRefreshComplete();
            }else{
                loadMoreHelper.setFailed();
            }
            super.onErrorResponse(error);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        onRefresh();
    }

    @Override
    public void onLoadMore(LoadMoreScrollListener view) {
        loadNextPage();
    }
    
    protected void loadNextPage() {
        // Load-more is ignored while a pull refresh is running, so the two are not requested
        // together from here.
        if(!pullView.isRefreshing()){
            if (hasMore()) {
                loadMoreHelper.setRefreshing();
                requestData(false);
            } else {
                loadMoreHelper.setNoData();
            }
        }
    }
    
    protected void onRefresh() {
        // In the same way, a pull during a load-more is ended at once without sending a request.
        if (loadMoreHelper.isLoading()) {
            pullView.onRefreshComplete();
        } else {
            // Resets to page 0 so nextPage() gives 1 for the refreshed first page.
            setCurrentPage(0);
            requestData(true);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        if(!isFinishing()){
            // Mirrors the error path: a refresh ends the spinner, a load-more puts the footer back
            // to normal.
            if(refreshing){
                pullView.onRefreshComplete();
            }else if(loadMoreHelper!=null){
                loadMoreHelper.setNormal();
            }
            super.onResponse(response);
        }
    }

}
