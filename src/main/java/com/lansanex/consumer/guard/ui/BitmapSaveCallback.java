package com.lansanex.consumer.guard.ui;

/**
 * 保存图片的结果回调
 **/
public interface BitmapSaveCallback {
    /**
     * 保存成功回调
     *
     * @param path 保存路径
     */
    void onSaveSuccess(String path);

    /**
     * 保存失败回调
     */
    void onSaveFailed();
}
