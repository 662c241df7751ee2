/*
 * Handles the reply to unbinding the user's phone number. On success it clears loginMobile on the
 * stored user and saves the user back. It then either closes the screen or opens the phone-check
 * screen before closing. A failed reply toasts the server's error message. The progress dialog is
 * dismissed after every reply and on exception.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;
import android.os.Bundle;

import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.response.SimpleResponse;
import com.lansanex.consumer.guard.util.AppUtils;
import com.lansanex.consumer.guard.util.ToastUtils;

import org.json.JSONObject;

/**
 * Handles the phone unbind request. When changeNumber is set (the user chose to change the
 * number) it goes on to the phone-check screen; otherwise it simply closes.
 */
class UnbindPhoneCallback extends ActivityResponseHandler {

    final UpdateBindActivity bindActivity;
    /**
     * Chosen by the caller; selects which branch runs after a successful unbind.
     */
    private final boolean changeNumber;

    UnbindPhoneCallback(UpdateBindActivity updateBindActivity, Activity activity, boolean changeNumber) {
        super(activity);
        this.bindActivity = updateBindActivity;
        this.changeNumber = changeNumber;
    }

    @Override
    public void onSuccess(JSONObject response) {
        SimpleResponse simpleResponse = new SimpleResponse(response);
        if (simpleResponse.isSuccess()) {
            ToastUtils.showToast(bindActivity, "解绑成功");
            UserInfo user = CityUserPrefs.getUser();
            user.loginMobile = null;
            // Saving before any navigation means the next screen reads a user with no login
            // mobile.
            CityUserPrefs.saveUser(user);
            if (!changeNumber) {
                bindActivity.finish();
            } else {
                Bundle extras = new Bundle();
                // The value 4 is passed under extra_from_mode for the opened screen to read.
                extras.putInt("extra_from_mode", 4);
                AppUtils.openActivity(bindActivity, CheckPhoneNumActivity.class,
                        extras);
                // Finishing after openActivity removes the bind screen, so back from the
                // phone-check screen skips it.
                bindActivity.finish();
            }
        } else {
            ToastUtils.showToast(bindActivity, simpleResponse.getErrmsg());
        }
        bindActivity.progressDialog.dismiss();
    }

    @Override
    public boolean handleException(Exception e) {
        bindActivity.progressDialog.dismiss();
        return false;
    }
}
