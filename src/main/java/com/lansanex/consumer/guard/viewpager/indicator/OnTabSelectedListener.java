package com.lansanex.consumer.guard.viewpager.indicator;

/**
 * Callback fired when the user switches to another tab.
 */
public interface OnTabSelectedListener {
    /**
     * 切换Tab时触发的事件
     *
     * @param index tab index.
     */
    public void onTabSelected(int index);
}
