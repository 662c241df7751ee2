/*
 * Lets a tap on the footer ask the load-more listener for the next page when loading is enabled
 * and not already refreshing; unlike scrolling, a tap also works in the failed state.
 */
package com.lansanex.consumer.guard.ui;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
    final LoadMoreScrollListener owner;

    FooterClickListener(LoadMoreScrollListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.loadMoreEnabled && owner.loadMoreListener != null) {
            if (owner.footerView.getState() != FooterState.refreshing) {
                owner.loadMoreListener.onLoadMore(owner);
            }
        }
    }
}
