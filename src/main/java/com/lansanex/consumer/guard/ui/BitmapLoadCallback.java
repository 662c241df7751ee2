/*
 * Callback contract for an asynchronous bitmap load: start, success with the bitmap and header
 * key, or failure.
 */
package com.lansanex.consumer.guard.ui;

import android.graphics.Bitmap;

/** 加载图片返回接口 */
public interface BitmapLoadCallback {
    void onLoadStart();
    void onLoadSuccess(Bitmap bitmap, String codeKey);
    void onLoadFailed();
}
