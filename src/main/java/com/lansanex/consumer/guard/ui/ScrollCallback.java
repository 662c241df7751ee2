package com.lansanex.consumer.guard.ui;

import android.widget.AbsListView;

/** 补充listView滚动事件回调 */
public interface ScrollCallback {
    /** 滚动状态改变时 */
    public void onScrollStateChanged(AbsListView absListView, int state);
    /** 监听正在滚动 */
    public void onScroll(AbsListView absListView, int firstItem, int visibleItemCount, int totalCount);
}
