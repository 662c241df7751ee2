package com.lansanex.consumer.guard.ui;

/**
 * 加载更多监听
 **/
public interface LoadMoreListener {
    /** 加载更多时回调此方法 */
    void onLoadMore(LoadMoreScrollListener loadMoreScrollListener);
}
