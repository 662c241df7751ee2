package com.lansanex.consumer.guard.callback;

/**
 * Delivers a result tagged with the index it belongs to.
 */
public interface IndexedCallback {
    /**
     * @param index 索引
     * @param tab   被点击的标签
     */
    void onResult(int index, Object tab);
}
