/*
 * Template for paged list screens: subclasses supply the request, the content view, the parser and
 * the list view. onCreate wraps the content view in a WaitingLayout when there is one, sets it as
 * content, then finds the list and gets the Volley queue. requestData records whether the load is
 * a refresh and queues a new request; answers come back through onResponse, which hands the JSON
 * to parseResponse, or through onErrorResponse. Paging state (totalCount, currentPage,
 * loadedCount, pageSize) lives here and is updated by subclasses and parsers; hasMore compares
 * loaded rows against the total.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.app.VolleyManager;
import com.lansanex.consumer.guard.response.BaseParser;
import com.lansanex.consumer.guard.util.NetworkErrors;
import com.lansanex.consumer.guard.util.ToastUtils;
import com.lansanex.consumer.guard.view.WaitingLayout;

import org.json.JSONObject;

public abstract class BaseListActivity  extends BaseActivity
    implements com.android.volley.Response.Listener,com.android.volley.Response.ErrorListener{
    
    /**
     * getClass() makes the tag name the concrete subclass.
     */
    protected final String logTag = getClass().getSimpleName();
    protected int totalCount;
    protected int currentPage;
    protected int pageSize=15;
    protected int loadedCount;
    protected ListView listView;
    protected WaitingLayout waitingLayout;
    /**
     * Set on every requestData call and read by subclass handlers to tell a pull refresh from a
     * load-more.
     */
    protected boolean refreshing;
    private com.android.volley.RequestQueue requestQueue;
    private View contentView;

    
    public abstract com.android.volley.Request createRequest();

    public abstract View createContentView(LayoutInflater inflater);
    
    public abstract BaseParser parseResponse(JSONObject response);
   

    public abstract ListView findListView();
    

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        showError(error);
    }
    
    /**
     * If data rows are already shown, a toast with the error text keeps them visible. If the list
     * has no adapter or no data rows, the waiting layout's result state offers a tap to retry
     * instead; without a waiting layout nothing is shown in that case.
     */
    public void showError(Exception error){
        if(listView!=null&& listView.getAdapter()!=null){
            if(loadedRows()>0){
                ToastUtils.showToast(this, NetworkErrors.getErrorMessage(error));
            }else{
                if(waitingLayout!=null){
                    waitingLayout.showResult(-1, "点击重新获取");
                }
            }
        }else{
            if(waitingLayout!=null){
                waitingLayout.showResult(-1, "点击重新获取");
            }
        }
    }

    /** The rows loaded: the adapter's rows, header and footer rows aside. */
    protected int loadedRows(){
        // Needs a list with an adapter; showError checks for one before calling.
        return listView.getAdapter().getCount()-listView.getHeaderViewsCount()-listView.getFooterViewsCount();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void requestData(boolean refreshing){
        this.refreshing=refreshing;
        // createRequest is called on every load, so each load queues a new request; requestQueue
        // is set only at the end of onCreate, so this must not run earlier.
        requestQueue.add(createRequest());

    }

    
    public WaitingLayout createWaitingLayout() {
        waitingLayout = new WaitingLayout(this);
        return waitingLayout;
    }

    
    public boolean hasMore(){
        // Example: 30 loaded of 45 gives true, 45 of 45 gives false; with both at 0, before any
        // total is set, it is false.
        return loadedCount<totalCount ;
    }

    public int nextPage(){
        return currentPage+1;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = createContentView(LayoutInflater.from(this));
        // A waiting layout is made only for a non-null content view; otherwise the content view is
        // set as it is.
        if(contentView!=null){
            waitingLayout = createWaitingLayout();
        }
        if(waitingLayout != null){
            waitingLayout.setOnClickToResponseView(v -> onRetryClick(v));
            // The content view must be a ViewGroup for this cast.
            setContentView(waitingLayout.attachTo((ViewGroup)contentView));
        }else{
            setContentView(contentView);
        }
        // Runs after setContentView so findViewById inside findListView can reach the inflated
        // views.
        listView=findListView();
        requestQueue=VolleyManager.getInstance().getRequestQueue(this);
    }
    
    public void onRetryClick(View v) {
        switch(v.getId()){
        // Only taps on the container_response view retry: they show progress and reload as a
        // refresh.
        case R.id.container_response:
            waitingLayout.showProgress();
            requestData(true);
            break;
        }
        
    }
    

    @Override
    public void onResponse(Object response) {
        // Volley's raw Listener delivers Object; this cast assumes every request from
        // createRequest answers with a JSONObject.
        onResponse((JSONObject)response);
    }
    
    public void onResponse(JSONObject response) {
        // The returned parser is not used here, so any list update has to happen inside
        // parseResponse.
        parseResponse(response);
    }

}
