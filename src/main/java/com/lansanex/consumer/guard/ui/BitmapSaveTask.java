/*
 * Writes one bitmap to a fixed file path on a background thread via FileUtils.saveBitmap, then
 * reports on the UI thread through BitmapSaveCallback. The saved path travels from doInBackground
 * to onPostExecute. Null stands for failure, either because saveBitmap returned false or because
 * it threw IOException.
 */
package com.lansanex.consumer.guard.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.lansanex.consumer.guard.util.FileUtils;

import java.io.IOException;

/**
 * 异步线程用于保存Bitmap
 **/
public class BitmapSaveTask extends AsyncTask {
    private BitmapSaveCallback callback;
    private String path;

    public BitmapSaveTask(String path) {
        this.path = path;
    }

    /**
     * Only the first bitmap passed to execute is saved.
     */
    protected String saveBitmap(Bitmap... params) {
        Bitmap bmp = params[0];
        String retPath = null;
        try {
            if (FileUtils.saveBitmap(path, bmp)) {
                retPath = path;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return retPath;
    }

    /**
     * 设置回调
     */
    public void setCallback(BitmapSaveCallback callback) {
        this.callback = callback;
    }

    /**
     * A null path calls onSaveFailed, and any other path calls onSaveSuccess; with no callback set
     * the result is dropped.
     */
    protected void deliverSavedPath(String path) {
        super.onPostExecute(path);
        if (callback != null) {
            if (path == null) {
                callback.onSaveFailed();
            } else {
                callback.onSaveSuccess(path);
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return saveBitmap((Bitmap[]) params);
    }

    @Override
    protected void onPostExecute(Object path) {
        deliverSavedPath((String) path);
    }
}
