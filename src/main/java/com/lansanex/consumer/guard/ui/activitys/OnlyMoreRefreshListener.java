/*
 * Load-more handler for a list screen. It fetches the next page only while the activity reports
 * more data; otherwise it marks the list helper as having no data.
 */
package com.lansanex.consumer.guard.ui.activitys;

import com.lansanex.consumer.guard.ui.LoadMoreListener;
import com.lansanex.consumer.guard.ui.LoadMoreScrollListener;

class OnlyMoreRefreshListener implements LoadMoreListener {
    final OnlyMoreListViewActivity activity;

    OnlyMoreRefreshListener(OnlyMoreListViewActivity onlyMoreListViewActivity) {
        this.activity = onlyMoreListViewActivity;
    }

    @Override
    public void onLoadMore(LoadMoreScrollListener scrollListener) {
        if (activity.hasMore()) {
            // The refreshing state is set before the request starts.
            activity.listViewHelper.setRefreshing();
            activity.requestData(false);
        } else {
            activity.listViewHelper.setNoData();
        }
    }
}
