/*
 * Handles the reply to a gender change. On success it saves the new gender into the stored user
 * and has MyselfActivity redisplay it. On failure or an exception it shows a toast. The progress
 * dialog is dismissed before any of that happens.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.response.SimpleResponse;
import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.util.ToastUtils;

import org.json.JSONObject;

class GenderUpdateHandler extends ActivityResponseHandler {
    final MyselfActivity myselfActivity;
    /**
     * This is the value that was sent, for example 1 or 2 from the dialog items; it is stored only
     * once the server confirms the change.
     */
    private final int gender;

    GenderUpdateHandler(MyselfActivity activity, Activity ctx, int gender) {
        super(ctx);
        myselfActivity = activity;
        this.gender = gender;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // The dialog is dismissed before parsing, so it closes whatever the reply holds.
        myselfActivity.progressDialog.dismiss();
        SimpleResponse simpleResponse = new SimpleResponse(jsonObject);
        if (simpleResponse.isSuccess()) {
            ToastUtils.showToast(myselfActivity, "修改成功");
            UserInfo userInfo = CityUserPrefs.getUser();
            userInfo.gender = gender;
            CityUserPrefs.saveUser(userInfo);
            // The refreshed user object is passed in, so the screen shows the value that was just
            // saved.
            myselfActivity.showGender(userInfo);
        } else {
            ToastUtils.showToast(myselfActivity, simpleResponse.getErrmsg());
        }
    }

    @Override
    public boolean handleException(Exception e) {
        myselfActivity.progressDialog.dismiss();
        ToastUtils.showToast(myselfActivity, "修改失败");

        // Returns true after showing its own failure toast.
        return true;
    }
}
