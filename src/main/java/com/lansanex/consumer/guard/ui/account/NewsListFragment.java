/*
 * Paged news list. createRequest builds a GET for the next page, adding the city and category when
 * they are set. parseResponse records the total count and hands the rows to the adapter, which
 * replaces them on a refresh and appends them on load more. The waiting layout shows progress on
 * refresh, hides after parsing, and offers a retry when a load fails on an empty list. Tapping a
 * row opens the detail screen with request code 1001, and the returned support counts are written
 * back into that row. onAction tells the host activity the total count when data changed and a
 * position argument was given. Subclasses may add a list header through createHeaderView.
 */
package com.lansanex.consumer.guard.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.callback.ItemClickListener;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.response.BaseParser;
import com.lansanex.consumer.guard.response.ExposureParser;
import com.lansanex.consumer.guard.dialog.ShareDialogFragment;
import com.lansanex.consumer.guard.entity.ExposureData;
import com.lansanex.consumer.guard.ui.activitys.ActionCallback;
import com.lansanex.consumer.guard.ui.activitys.CityListActivity;
import com.lansanex.consumer.guard.ui.activitys.NewsDetailActivity;
import com.lansanex.consumer.guard.ui.adapter.HotNewsAdapter;
import com.lansanex.consumer.guard.util.AppUtils;
import com.lansanex.consumer.guard.util.ToastUtils;
import com.lansanex.consumer.guard.view.WaitingLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * 热点列表
 * <br>
 * </p>
 */
public class NewsListFragment extends PullListFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, ItemClickListener, ActionCallback {
	private HotNewsAdapter newsAdapter;
	private WaitingLayout waitingLayout;
	/**
	 * Set by every adapter update and read only by onAction.
	 */
	private boolean dataChanged;
	/**
	 * Comes from the "city_name" argument and is sent as the city parameter; CityNewsFragment
	 * replaces it when the city changes.
	 */
	protected String cityName;// 区域设置
	private boolean autoLoad = true;
	/**
	 * Comes from "extra_category"; createRequest writes the encoded value back into this field.
	 */
	private String category;

	private void handleList(List<?> list) {
		// An empty or missing load-more page changes nothing; a refresh replaces the old rows even
		// when it returns no items.
		if (!refreshing && (list == null || list.isEmpty())) {
			return;
		}
		updateAdapter(list);

	}

	/**
	 * obj must be an ExposureData; its title and source URL go to the dialog under "share_title"
	 * and "share_link".
	 */
	private void showShareDialog(Object obj) {
		ExposureData exposureData = (ExposureData) obj;
		String shareTitle = exposureData.exposureItem.title;
		String shareLink = exposureData.exposureItem.sourceUrl;
		ShareDialogFragment shareDialog = new ShareDialogFragment();
		Bundle args = new Bundle();
		args.putString("share_title", shareTitle);
		args.putString("share_link", shareLink);
		shareDialog.setArguments(args);
		shareDialog.show(getFragmentManager(), "share_dialog");

	}


	// 更新热点页面上的内容
	private void updateAdapter(List<?> data) {
		// A response that arrives after the fragment is detached is dropped.
		if (getActivity() == null)
			return;
		// refreshing holds the flag from the last load call: true replaces the rows, false appends
		// them.
		if (refreshing) {
			newsAdapter.setItems(data);
		} else {
			newsAdapter.addItems(data);
		}
		dataChanged = true;

	}

	public static NewsListFragment newInstance() {//获取NewsListFragment对象实例，封装new
														// 方法
		return new NewsListFragment();
	}

	// ---------------------------继承实现-------------------
	public View createHeaderView(LayoutInflater inflater) {
		return null;
	}

	@Override
	public BaseParser parseResponse(JSONObject jsonObject) {
		ExposureParser parser = new ExposureParser(jsonObject);
		// The total count is what hasMore compares with lastVisiblePosition to decide whether
		// another page exists.
		setTotalCount(parser.parseObject());//热点总数
		VolleyLog.d(TAG, "返回数据的总数:"+parser.parseObject());
		handleList(parser.getList());
		// The progress view shown by refresh is removed only after the rows have been applied.
		waitingLayout.hide();
		return parser;
	}

	@Override
	public void onAction() {//返回热点列表
		if (dataChanged) {
			// -1 means the fragment was opened without a position, in which case no result is set.
			int position = -1;
			if (getArguments() == null) {
				position = -1;
			} else {
				position = getArguments().getInt("position", -1);
			}
			if (position != -1) {
				Intent resultIntent = new Intent();
				// Sends back the current total so the caller can update its count for this
				// position.
				resultIntent.putExtra("data_count", getTotalCount());
				resultIntent.putExtra("position", position);
				getActivity().setResult(Activity.RESULT_OK, resultIntent);
			}
		}

	}

	@Override
	public void onItemChildClick(View view, Object data, int position) {//条目点击事件
		switch (view.getId()) {// 热点选择相应的点击按钮
		case R.id.container_share:// 热点的分享  按钮
			showShareDialog(data);
			break;
		case R.id.container_comment:// 进入热点评论列表
			ExposureData exposureData = (ExposureData) data;//转换为热点实体
			Bundle args = new Bundle();
			args.putString("exposure_id",//热点ID
					exposureData.exposureItem.exposureId);//传递热点ID
			// The comment button opens the detail screen with this flag set to true; a plain row
			// tap does not set it.
			args.putBoolean("listview_selection_position", true);
			AppUtils.openActivity(getActivity(), NewsDetailActivity.class,
					args);
			break;
		}
	}

	@Override
	public void onLoadFailed(Exception e) {// 加载失败
		// The retry message appears only when nothing is displayed; with rows already shown, the
		// failure is reported without replacing them.
		if (listView.getAdapter() == null || listView.getAdapter().isEmpty()) {
			waitingLayout.showResult(-1,
					"点击重新获取数据");
		} else {
			// Only no-connection errors produce a toast here; other errors leave the list
			// unchanged.
			if (e instanceof NoConnectionError) {
				ToastUtils.showToast(getActivity(),
						"网络不给力");// 无网络
			}

		}
	}

	@Override
	public Request<?> createRequest() {
		String url = ApiUrls.getListUrl;
		Map<String, String> params = new HashMap<String, String>();
		// nextPage is currentPage + 1: a refresh sets page 0 and asks for page 1, while after
		// onScroll sets 2 it asks for page 3.
		params.put("page", nextPage() + "");
		if (!TextUtils.isEmpty(cityName)) {
			params.put("city", cityName);
		}
		if (category != null) {
			// For example "a&b" becomes "a%26b"; the result is stored back, so later requests
			// reuse the already replaced value.
			if (category.contains("&")) {
				category = category.replace("&", "%26");
			}
			params.put("category", category);
		}
		String targetUrl = AppUtils.buildUrlWithParams(url, params);
		// This fragment handles both the response and the error.
		return new JsonObjectRequest(Request.Method.GET, targetUrl, (JSONObject) null, this, this);
	}

	/**
	 * 刷新负责发送加载请求
	 */
	public void refresh() {
		// The progress view covers the list until parseResponse hides it.
		waitingLayout.showProgress();
		setCurrentPage(0);
		// Passing true makes the response replace the adapter rows instead of appending to them.
		load(true);//load方法调用createRequest获得请求

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		VolleyLog.d(TAG, "onActivityCreated----------------------");
		refresh();
		// Registers this fragment with the BaseActivity so that onAction is called back.
		setActivityListener(this);//注册ActionCallback回调
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 1001) {
			// The position is the header-adjusted row index that onItemClick put in the arguments;
			// the counts default to 0 when missing.
			int position = data.getIntExtra("position", -1);
			if (position != -1) {
				int supportCount = data.getIntExtra("support_count", 0);
				int nonsupportCount = data.getIntExtra(
						"nonsupport_count", 0);
				ExposureData exposureData = (ExposureData) newsAdapter
						.getItem(position);
				// supportData[0] holds the support count and supportData[1] the nonsupport count.
				exposureData.exposureItem.supportData[0] = supportCount;
				exposureData.exposureItem.supportData[1] = nonsupportCount;
				newsAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.container_response:// 重新加载
			refresh();
			break;
		case R.id.ib_change_city:// 选择城市
			// Code 1000 is handled by CityNewsFragment.onActivityResult; this class only reacts to
			// 1001.
			AppUtils.openActivityForResult(this, CityListActivity.class,
					1000);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VolleyLog.d(TAG, "onCreate----------------------");
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			cityName = bundle.getString("city_name");
			if (bundle.containsKey("extra_category")) {
				category = bundle.getString("extra_category");
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		VolleyLog.d(TAG, "onCreateView----------------------");
		ViewGroup root = (ViewGroup) inflater.inflate(
				R.layout.home_tab1_layout, container, false);//返回 home_tab1_layout页面布局
		// The waiting layout wraps the inflated root, and the view it returns must contain
		// pull_listview, or initRefreshView throws.
		waitingLayout = new WaitingLayout(getActivity());
		waitingLayout.setOnClickToResponseView(this);//点击重新加载
		View contentView = waitingLayout.attachTo(root);
		initRefreshView(contentView);//初始化下拉刷新列表
		View headerView = createHeaderView(inflater);//子类可提供列表头部
		if (headerView != null) {
			listView.addHeaderView(headerView);
		}
		// The adapter starts with no items; the first refresh fills it.
		newsAdapter = new HotNewsAdapter(getActivity(), null);//热点页面的Adapter
		newsAdapter.setItemClickListener(this);//NewsListFragment实现这个接口
		listView.setAdapter(newsAdapter);
		listView.setOnItemClickListener(this);
		return contentView;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		VolleyLog.d(TAG, "onDestroy----------------------");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		VolleyLog.d(TAG, "onDestroyView----------------------");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// ListView positions include header views: with CityNewsFragment's single header, a tap at
		// position 3 opens row 2.
		int realPosition = position - ((ListView) parent).getHeaderViewsCount();//减头部的数目
		ExposureData data = (ExposureData) newsAdapter.getItem(realPosition);
		Bundle args = new Bundle();
		args.putInt("position", realPosition);
		args.putString("exposure_id", data.exposureItem.exposureId);
		// Started from the fragment so that the detail's result reaches onActivityResult here.
		startActivityForResult(new Intent(getActivity(), NewsDetailActivity.class).putExtras(args), 1001);

	}

}
