/*
 * Handles the reply to adding an impression on the user impression screen. Success calls
 * addImpression with the index captured at construction, and a failed reply toasts the server's
 * error message. An exception toasts a fixed failure message and returns true. The progress dialog
 * is dismissed on every path.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.response.SimpleResponse;
import com.lansanex.consumer.guard.util.ToastUtils;

import org.json.JSONObject;

class UserImpressAddCallback extends ActivityResponseHandler {
    final UserImpressActivity impressActivity;
    /**
     * Index of the chosen impression, passed unchanged to addImpression.
     */
    private final int impressIndex;

    UserImpressAddCallback(UserImpressActivity userImpressActivity, Activity activity, int index) {
        super(activity);
        this.impressActivity = userImpressActivity;
        this.impressIndex = index;
    }

    @Override
    public void onSuccess(JSONObject response) {
        SimpleResponse simpleResponse = new SimpleResponse(response);
        if (simpleResponse.isSuccess()) {
            impressActivity.addImpression(impressIndex);
        } else {
            ToastUtils.showToast(impressActivity, simpleResponse.getErrmsg());
        }
        impressActivity.progressDialog.dismiss();
    }

    @Override
    public boolean handleException(Exception e) {
        ToastUtils.showToast(impressActivity, "添加印象失败");
        impressActivity.progressDialog.dismiss();
        return true;
    }
}
