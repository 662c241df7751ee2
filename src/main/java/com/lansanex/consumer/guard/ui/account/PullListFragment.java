/*
 * Connects a pull-to-refresh list to VolleyFragment's paged loading. A pull calls refreshData, and
 * reaching the end of the list through LoadMoreScrollListener calls loadMore. Refresh is skipped
 * while a load more is running, and load more is skipped while a refresh shows. Each response or
 * error first resets the indicator that matches the refreshing flag, then passes on to
 * VolleyFragment. onScroll derives currentPage from the last visible row, so the next request asks
 * for the page after it. Subclasses must call initRefreshView with a view that contains
 * pull_listview before any load.
 */
package com.lansanex.consumer.guard.ui.account;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.response.BaseParser;
import com.lansanex.consumer.guard.ui.LoadMoreListener;
import com.lansanex.consumer.guard.ui.LoadMoreScrollListener;
import com.lansanex.consumer.guard.ui.ScrollCallback;

import org.json.JSONObject;

/**
 * <p>
 * 下拉刷新Fragment
 * <br>
 * </p>
 */
public abstract class PullListFragment extends VolleyFragment implements
		PullToRefreshBase.OnRefreshListener, LoadMoreListener, ScrollCallback {
	// ----------------------------下拉刷新相关处理--------------
	protected ListView listView;
	private PullToRefreshBase refreshView;
	/**
	 * Both flags are true here and are read only in initRefreshView.
	 */
	private boolean pullRefreshEnabled = true;
	private boolean loadMoreEnabled = true;
	private LoadMoreScrollListener loadMoreHelper;

	@Override
	public BaseParser parseResponse(Object response) {
		return parseResponse((JSONObject) response);
	}

	public BaseParser parseResponse(JSONObject jsonObject) {
		return null;
	};

	public void initRefreshView(View contentView) {
		refreshView = ((PullToRefreshBase) contentView
				.findViewById(R.id.pull_listview));//获取 pull_listview 控件
		// Fails immediately when the layout lacks the required pull list view.
		if (refreshView == null)
			throw new NullPointerException(
					"初始化PullToRefreshBase失败,没有找到 id为pull_listview 的 PullListView");
		if (pullRefreshEnabled) {
			refreshView.setOnRefreshListener(this);
		}
		listView = (ListView) refreshView.getRefreshableView();
		// When load more is off, loadMoreHelper stays null; onResponse and onErrorResponse check
		// for that.
		if (listView != null && loadMoreEnabled) {
			loadMoreHelper = new LoadMoreScrollListener(getActivity(), listView);
			loadMoreHelper.setLoadMoreEnabled(loadMoreEnabled);
			loadMoreHelper.setLoadMoreListener(this);
			loadMoreHelper.setScrollCallback(this);//实现滑动后状态处理
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {//滚动回调实现
		// For example, first visible 10 plus 8 visible rows minus 1 header gives 17.
		lastVisiblePosition = firstVisibleItem + visibleItemCount
				- listView.getHeaderViewsCount();//最后可见的位置等于首个可见位置+可见条目数-ListView头部View的数量
		if (hasMore()) {//总数大于最后一条数据时代表还可以有一页的数据加载
			// With pageSize 15, 17 / 15 gives page 1, so nextPage asks for page 2. Anything below
			// 15 gives 0, which is raised to 1.
			currentPage = lastVisiblePosition / pageSize == 0 ? 1
					: lastVisiblePosition / pageSize;
		}

	}

	@Override
	public void onErrorResponse(VolleyError error) {//加载错误处理
		if (getActivity() == null)
			return;
		// A failed load more marks the footer as failed; a failed refresh ends the pull animation
		// instead.
		if (!refreshing && loadMoreHelper != null) {//加载更多失败
			loadMoreHelper.setFailed();//设置加载失败
		} else {
			refreshView.onRefreshComplete();//结束下拉刷新
		}
		super.onErrorResponse(error);
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {//下拉刷新
		refreshData();
	}

	@Override
	public void onLoadMore(LoadMoreScrollListener scrollListener) {//加载更多回调接口实现
		loadMore();
	}

	// -----------------------实现继承--------------------
	@Override
	public void onLoadFailed(Exception e) {
	}

	@Override
	public Request<?> createRequest() {
		return null;
	};

	/**
	 * 视图下拉刷新实现方法
	 */
	protected void refreshData() {
		// While a load more is in flight, a pull only closes the refresh indicator.
		if (!loadMoreHelper.isLoading()) {
			setCurrentPage(0);
			load(true);//下拉刷新，currentPage设置0，开始加载请求
		} else {//正在加载更多时
			refreshView.onRefreshComplete();//结束刷新
		}
	}

	protected void loadMore() {//加载更多方法实现
		// Load more is ignored while the pull refresh indicator is showing; otherwise it loads
		// only when hasMore is true.
		if (!refreshView.isRefreshing()) {
			if (hasMore()) {
				loadMoreHelper.setRefreshing();
				load(false);
			} else {
				loadMoreHelper.setNoData();
			}
		}
	}

	@Override
	public void onResponse(Object response) {//Volley接口实现
		onResponse((JSONObject) response);
	}

	/**
	 * 创建数据成功 回调方法
	 */
	public void onResponse(JSONObject response) {//创建成功回调
		if (getActivity() == null)
			return;
		/** 重置刷新状态指示器 */
		if (refreshing) {
			refreshView.onRefreshComplete();
		} else if (loadMoreHelper != null) {
			loadMoreHelper.setNormal();
		}
		super.onResponse(response);//调用VolleyFragment的onResponse解析数据
	}

}
