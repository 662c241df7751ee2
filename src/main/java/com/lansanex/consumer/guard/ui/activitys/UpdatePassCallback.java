/*
 * Handles the reply to a password change. Success toasts and closes the screen through
 * finishWithCallbacks; a failed reply toasts the server's error message. The progress dialog is
 * dismissed in both cases and on exception.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.response.UserInfoResponse;
import com.lansanex.consumer.guard.util.ToastUtils;

import org.json.JSONObject;

class UpdatePassCallback extends ActivityResponseHandler {

    final UpdatePassActivity passActivity;

    UpdatePassCallback(UpdatePassActivity updatePassActivity, Activity activity) {
        super(activity);
        this.passActivity = updatePassActivity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Parsed as UserInfoResponse only to read the success flag and error message; no user data
        // is used here.
        UserInfoResponse userInfoResponse = new UserInfoResponse(response);
        if (userInfoResponse.isSuccess()) {
            ToastUtils.showToast(passActivity, "修改成功");
            passActivity.finishWithCallbacks();
        } else {
            ToastUtils.showToast(passActivity, userInfoResponse.getErrmsg());
        }
        passActivity.progressDialog.dismiss();
    }

    @Override
    public boolean handleException(Exception e) {
        passActivity.progressDialog.dismiss();
        return false;
    }

}
