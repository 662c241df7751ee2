/*
 * Base for list screens that page only by loading more at the bottom, with no pull-to-refresh.
 * findListView attaches a LoadMoreScrollListener that reports scrolls back here, where the current
 * page is worked out from the loaded row count. The response handlers set that listener back to
 * normal or to failed before the base class handles the data.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.ui.LoadMoreScrollListener;
import com.lansanex.consumer.guard.ui.ScrollCallback;

import org.json.JSONObject;

public abstract class OnlyMoreListViewActivity extends BaseListActivity implements ScrollCallback {

	private boolean autoLoad = true;

	LoadMoreScrollListener listViewHelper;

	@Override
	public ListView findListView() {
		ListView listView = (ListView) findViewById(R.id.listview);
		// A layout without R.id.listview fails immediately with this message.
		if (listView == null) {
			throw new NullPointerException("初始化ListView失败,没有找到 id listview");
		}
		if (listView != null && autoLoad) {
			listViewHelper = new LoadMoreScrollListener(this, listView);
			listViewHelper.setLoadMoreEnabled(autoLoad);
			listViewHelper.setScrollCallback(this);
			listViewHelper.setLoadMoreListener(new OnlyMoreRefreshListener(this));
		}
		return listView;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// For example, 13 rows loaded with page size 10 are page 1.
		loadedCount = loadedRows();
		if (hasMore()) {
			// Never below page 1, as in BasePullListViewActivity: page 1 is already shown.
			int current = loadedCount / pageSize == 0 ? 1 : loadedCount / pageSize;
			setCurrentPage(current);
		}

	}

	@Override
	public void onResponse(JSONObject listObject) {
		if (!isFinishing()) {
			if (listViewHelper != null) {
				listViewHelper.setNormal();
			}
			super.onResponse(listObject);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (!isFinishing()) {
			// A failed refresh leaves the load-more state alone; only a failed page load marks it
			// failed.
			if (!refreshing && listViewHelper != null) {
				listViewHelper.setFailed();
			}
			super.onErrorResponse(error);
		}
	}

}
