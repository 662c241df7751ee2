/*
 * Request listener for the share screen. It hides the progress indicator when a request completes
 * with text, fails with a Weibo exception, or hits an I/O error.
 */
package com.lansanex.consumer.guard.ui.activitys;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class SinaShareRequestListener implements com.sina.weibo.sdk.net.RequestListener {
    final SinaWeiBoShareActivity activity;

    SinaShareRequestListener(SinaWeiBoShareActivity sinaWeiBoShareActivity) {
        this.activity = sinaWeiBoShareActivity;
    }

    @Override
    public void onError(com.sina.weibo.sdk.exception.WeiboException exception) {
        // Errors only hide the indicator; nothing else is shown to the user from here.
        activity.setProgressVisible(false);
    }

    @Override
    public void onComplete4binary(ByteArrayOutputStream baos) {
    }

    @Override
    public void onIOException(IOException e) {
        activity.setProgressVisible(false);
    }

    @Override
    public void onComplete(String url) {
        // Success hides the progress indicator too.
        activity.setProgressVisible(false);
    }
}
