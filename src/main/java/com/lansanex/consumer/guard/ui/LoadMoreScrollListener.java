/*
 * Adds a load-more footer to a ListView and asks a LoadMoreListener for the next page when the
 * list is scrolled to its end. The constructor attaches a FooterView, installs itself as the
 * list's scroll listener and starts in the normal state. The business layer then turns loading on
 * or off with setLoadMoreEnabled and reports outcomes with setRefreshing, setNoData, setFailed or
 * setNormal. Extra scroll events go on to an optional ScrollCallback.
 */
package com.lansanex.consumer.guard.ui;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView的底部项列表加载更多
 **/
public class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    private ScrollCallback scrollCallback;     /** 额外的滚动事件回调 */
    private ListView listView;      /** listView */
    FooterView footerView;          /** 底部项 */
    boolean loadMoreEnabled = false;                /** 是否开启数据加载，由业务层来控制 */
    LoadMoreListener loadMoreListener;      /** 自身监听器*/

    public LoadMoreScrollListener(Context context, ListView listView) {
        this.listView = listView;
        initFooter(context);
    }

    private void initFooter(Context context) {
        footerView = new FooterView(this, context);
        footerView.setOnClickListener(new FooterClickListener(this));
        listView.addFooterView(footerView, null, false);
        // A ListView holds a single scroll listener, so this replaces any set earlier; other code
        // that needs scroll events should use setScrollCallback.
        listView.setOnScrollListener(this);
        setNormal();
    }

    private void showFooter() {
        footerView.setVisibility(View.VISIBLE);
        footerView.setPadding(0, 0, 0, 0);
    }

    private void hideFooter() {
        footerView.setVisibility(View.GONE);
        footerView.setPadding(0, 0, 0, footerView.measuredHeight * -1);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setScrollCallback(ScrollCallback callback) {
        this.scrollCallback = callback;
    }

    /** 设置是否开启数据加载，由业务层来控制 */
    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public boolean isLoading() {
        return footerView.isRefreshing();
    }

    /** 重新进入加载状态 */
    public void setRefreshing() {
        footerView.setState(FooterState.refreshing);
        showFooter();
    }

    /** 无数据 */
    public void setNoData() {
        footerView.setState(FooterState.noData);
        hideFooter();
    }

    /** 加载失败 */
    public void setFailed() {
        footerView.setState(FooterState.failed);
        showFooter();
    }

    /** 普通 */
    public void setNormal() {
        footerView.setState(FooterState.normal);
        hideFooter();
    }

    @Override
    public void onScroll(AbsListView absListView, int firstItem, int visibleItemCount, int totalCount) {
        if (scrollCallback != null) {
            /** 回调：先更新已加载的数目与页码，再决定是否加载 */
            scrollCallback.onScroll(absListView, firstItem, visibleItemCount, totalCount);
        }
        // Fires when the last item is visible and the list is not at its top; for example, first
        // item 10 with 10 visible out of 20 gives 10+10=20. The firstItem != 0 check keeps a list
        // that fits on one screen from loading. The failed state needs a footer tap, not a scroll,
        // to retry.
        if (firstItem != 0 &&
                firstItem + visibleItemCount == totalCount) {
            /** 如果开启数据加载，且加载状态符合条件 */
            if (loadMoreEnabled
                    && loadMoreListener != null
                    && footerView.getState() != FooterState.refreshing
                    && footerView.getState() != FooterState.failed) {
                /** 触发下一页数据加载 */
                loadMoreListener.onLoadMore(this);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int state) {
        if (scrollCallback != null) {
            scrollCallback.onScrollStateChanged(absListView, state);
        }
    }
}
