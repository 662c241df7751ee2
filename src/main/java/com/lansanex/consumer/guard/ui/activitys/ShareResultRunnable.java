/*
 * Reports a share result on the share screen. It dismisses the progress dialog first. On success
 * it toasts and closes the activity; on failure it toasts and leaves the screen open.
 */
package com.lansanex.consumer.guard.ui.activitys;

import com.lansanex.consumer.guard.util.ToastUtils;

class ShareResultRunnable implements Runnable {
    final SinaWeiBoShareActivity activity;
    private final boolean success;

    ShareResultRunnable(SinaWeiBoShareActivity activity, boolean success) {
        this.activity = activity;
        this.success = success;
    }

    @Override
    public void run() {
        activity.progressDialog.dismiss();
        if (success) {
            ToastUtils.showToast(activity, "分享成功");
            activity.finish();
        } else {
            ToastUtils.showToast(activity, "分享失败");
        }
    }
}
