package com.lansanex.consumer.guard.ui.activitys;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Tracks a Weibo request only to toggle the progress indicator.
 */
class SinaShareRequestListener implements com.sina.weibo.sdk.net.g {
    final SinaWeiBoShareActivity activity;

    SinaShareRequestListener(SinaWeiBoShareActivity sinaWeiBoShareActivity) {
        this.activity = sinaWeiBoShareActivity;
    }

    @Override
    public void a(com.sina.weibo.sdk.b.c exception) {
        // Both error callbacks hide the progress indicator.
        activity.setProgressVisible(false);
    }

    @Override
    public void a(ByteArrayOutputStream baos) {
    }

    @Override
    public void a(IOException e) {
        activity.setProgressVisible(false);
    }

    @Override
    public void a(String url) {
        // Progress is shown when the request for the URL starts.
        activity.setProgressVisible(true);
    }
}
