package com.lansanex.consumer.guard.ui.activitys;

import android.view.View;

import com.lansanex.consumer.guard.R;

import java.util.List;

/**
 * A click listener for the comment filter tabs on NewsDetailActivity. It maps the clicked view to
 * a filterType (support 1, participants total 0, non-support 2), rebuilds the adapter's items from
 * the full comment list, and adds a placeholder when nothing matches.
 */
class NewsTabClickListener implements View.OnClickListener {
    final NewsDetailActivity activity;

    NewsTabClickListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clicks that arrive before the adapter exists are ignored.
        if (activity.newsAdapter == null)
            return;

        // Any other view id keeps the current filterType and just refilters.
        switch (view.getId()) {
            case R.id.container_support:
                activity.filterType = 1;
                break;
            case R.id.tv_hot_news_participants_total:
                activity.filterType = 0;
                break;
            case R.id.container_nonsupport:
                activity.filterType = 2;
                break;
        }

        // Filtering always starts from the full comments list, so switching tabs never narrows an
        // already filtered list.
        List filtered = activity.filterByType(activity.comments, activity.filterType);
        activity.newsAdapter.setItems(filtered);

        // For example, if the non-support tab matches no comments, the adapter count is 0 and an
        // empty-comment row is added.
        if (activity.newsAdapter.getCount() == 0)
            activity.addEmptyComment();
    }
}
