/*
 * Auth listener for the share screen. A message is logged, then the text currently in contentEdit
 * is sent through shareText, so the share goes ahead. An error is logged and toasted, and the
 * progress dialog is dismissed, leaving the share unsent.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.lansanex.consumer.guard.util.ToastUtils;
import com.lansanex.consumer.guard.weibo.SimpleAuthListener;

class ShareUploadCallback extends SimpleAuthListener {
    final SinaWeiBoShareActivity shareActivity;

    ShareUploadCallback(SinaWeiBoShareActivity sinaWeiBoShareActivity, Activity activity) {
        super(activity);
        this.shareActivity = sinaWeiBoShareActivity;
    }

    @Override
    public void showMessage(String msg) {
        com.android.volley.VolleyLog.d(shareActivity.className, msg);
        // The text is read when the callback fires, not when the listener was created.
        SinaWeiBoShareActivity.shareText(shareActivity, shareActivity.contentEdit.getText().toString());
    }

    @Override
    public void showError(String error) {
        com.android.volley.VolleyLog.d(shareActivity.className, error);
        ToastUtils.showToast(shareActivity, error);
        shareActivity.progressDialog.dismiss();
    }
}
