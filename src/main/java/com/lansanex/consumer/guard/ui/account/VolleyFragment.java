/*
 * Base for fragments that load pages over Volley. load stores the refreshing flag, asks the
 * subclass for createRequest, and adds the request to the queue obtained in onActivityCreated.
 * Because requestQueue is null until then, load must not run earlier. The fragment is its own
 * listener: responses go to parseResponse and errors go to onLoadFailed, but only while the
 * fragment is attached. Paging state is shared with subclasses through the protected fields.
 */
package com.lansanex.consumer.guard.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lansanex.consumer.guard.app.VolleyManager;
import com.lansanex.consumer.guard.response.BaseParser;
import com.lansanex.consumer.guard.ui.activitys.ActionCallback;
import com.lansanex.consumer.guard.ui.activitys.BaseActivity;

public abstract class VolleyFragment extends BaseFragment implements
		Response.Listener, Response.ErrorListener {
	private RequestQueue requestQueue;
	protected int currentPage;
	protected int lastVisiblePosition;
	protected int totalCount;

	/**
	 * Starts true, so a response that arrives before any load call is treated as a refresh.
	 */
	protected boolean refreshing = true;
	/**
	 * Rows per page, used by PullListFragment to turn the last visible row into a page number.
	 */
	protected int pageSize = 15;

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	// ----------------------------------错误相关处理----------------------------------
	@Override
	public void onErrorResponse(VolleyError error) {
		if (getActivity() != null)
			onLoadFailed(error);
	}

	/**
	 * The host activity must be a BaseActivity, or this cast fails.
	 */
	public void setActivityListener(ActionCallback listener) {
		((BaseActivity) getActivity()).addCallback(listener);

	}

	public abstract void onLoadFailed(Exception e);

	/**
	 * 重新加载或加载更多，请求对象由createRequest()提供。
	 */
	public void load(boolean refreshing) {
		this.refreshing = refreshing;
		Request<?> request = createRequest();
		requestQueue.add(request);
	}

	/**
	 * 获得请求对象，继承类实现该方法。
	 */
	public abstract Request<?> createRequest();

	public abstract BaseParser parseResponse(Object response);

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int nextPage() {

		return this.currentPage + 1;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public boolean hasMore() {
		// For example, 17 visible of 40 total gives true; with a total of 0, it is always false.
		return lastVisiblePosition<totalCount;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		requestQueue = VolleyManager.getInstance().getRequestQueue(
				getActivity());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onResponse(Object response) {
		if (getActivity() != null) {
			parseResponse(response);
		}
	}

}
