package com.lansanex.consumer.guard.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * 异步任务用于加载Bitmap
 **/
class BitmapLoadTask extends AsyncTask {
    final BitmapLoader loader;
    private String codeKey;

    BitmapLoadTask(BitmapLoader loader) {
        this.loader = loader;
    }

    /**
     * Only the first argument is used as the URL.
     */
    protected Bitmap doLoadBitmap(String... args) {
        String url = args[0];
        Bitmap bmp = loader.loadBitmap(url);
        // Read at once: tasks load one after another, but a later one may replace it before this
        // result is delivered.
        codeKey = loader.lastCodeKey;
        return bmp;
    }

    /**
     * Runs on the UI thread. A null bitmap reports failure; the code key is the one this task's
     * load read.
     */
    protected void deliverResult(Bitmap bmp) {
        if (loader.callback != null) {
            if (bmp != null) {
                loader.callback.onLoadSuccess(bmp, codeKey);
            } else {
                loader.callback.onLoadFailed();
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return doLoadBitmap((String[]) params);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((Bitmap) o);
    }

    @Override
    protected void onPreExecute() {
        if (loader.callback != null) {
            loader.callback.onLoadStart();
        }
    }
}
