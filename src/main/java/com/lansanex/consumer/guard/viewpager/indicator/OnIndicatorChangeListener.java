package com.lansanex.consumer.guard.viewpager.indicator;

/**
 * Callback fired as the indicator scrolls to a new index.
 */
public interface OnIndicatorChangeListener {
    /**
     * Indicator滚动时触发的事件
     *
     * @param index new index.
     */
    public void onIndicatorChanged(int index);
}
