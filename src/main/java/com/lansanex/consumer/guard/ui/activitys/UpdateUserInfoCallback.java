/*
 * Handles the reply to saving a nickname. On success, the stored user's nickname and showName are
 * both set from the current edit text and saved, then the screen closes. A failed reply toasts the
 * server's error message. No progress dialog is dismissed on any path.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.response.SimpleResponse;
import com.lansanex.consumer.guard.util.ToastUtils;

import org.json.JSONObject;

class UpdateUserInfoCallback extends ActivityResponseHandler {

    final UpdateUserInfoActivity userInfoActivity;

    UpdateUserInfoCallback(UpdateUserInfoActivity updateUserInfoActivity, Activity activity) {
        super(activity);
        this.userInfoActivity = updateUserInfoActivity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        SimpleResponse simpleResponse = new SimpleResponse(response);
        if (simpleResponse.isSuccess()) {
            ToastUtils.showToast(userInfoActivity, "修改成功");
            UserInfo user = CityUserPrefs.getUser();
            // The text is read from the edit field again at reply time, so the field's content
            // then, not at request time, is what gets saved.
            user.nickname = userInfoActivity.nickNameEdit.getText().toString();
            user.showName = userInfoActivity.nickNameEdit.getText().toString();
            CityUserPrefs.saveUser(user);
            userInfoActivity.finishWithCallbacks();
        } else {
            ToastUtils.showToast(userInfoActivity, simpleResponse.getErrmsg());
        }
    }

    @Override
    public boolean handleException(Exception e) {
        ToastUtils.showToast(userInfoActivity, "修改失败");
        // Returns true after showing its own failure toast.
        return true;
    }
}
