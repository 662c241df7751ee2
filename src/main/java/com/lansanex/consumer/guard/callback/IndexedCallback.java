package com.lansanex.consumer.guard.callback;

/**
 * Delivers a result tagged with the index it belongs to.
 */
public interface IndexedCallback {
    /**
     * @param index 索引
     * @param obj   回调的对象
     */
    void onResult(int index, Object obj);
}
