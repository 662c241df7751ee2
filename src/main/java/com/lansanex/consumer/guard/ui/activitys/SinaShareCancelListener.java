/*
 * Shows a short toast from a string resource when the user cancels the Weibo client download
 * prompt raised by the SDK.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.widget.Toast;

import com.lansanex.consumer.guard.R;

class SinaShareCancelListener implements com.sina.weibo.sdk.api.share.IWeiboDownloadListener {
    final SinaWeiBoShareActivity activity;

    SinaShareCancelListener(SinaWeiBoShareActivity sinaWeiBoShareActivity) {
        this.activity = sinaWeiBoShareActivity;
    }

    @Override
    public void onCancel() {
        Toast.makeText(activity, R.string.weibosdk_cancel_download_weibo, Toast.LENGTH_SHORT).show();
    }
}
