/*
 * Handles the app's login reply. The progress dialog is dismissed first. A successful reply is
 * parsed into a UserInfo, saved as the current user, and LoginActivity closes. Otherwise the
 * server's error message is shown. On an exception a fixed failure toast is shown, the dialog is
 * dismissed, and the method returns false.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.response.UserInfoResponse;
import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.util.ToastUtils;

import org.json.JSONObject;

class LoginResponseHandler extends ActivityResponseHandler {
    final LoginActivity loginActivity;

    public LoginResponseHandler(LoginActivity activity, Activity ctx) {
        super(ctx);
        loginActivity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        loginActivity.progressDialog.dismiss();
        UserInfoResponse response = new UserInfoResponse(jsonObject);
        if (response.isSuccess()) {
            UserInfo userInfo = response.parseObject();
            // The user is saved before finish(), so screens that read CityUserPrefs after login
            // see the new user.
            CityUserPrefs.saveUser(userInfo);
            // The screen closes only on a successful login; a failed reply keeps it open so the
            // user can retry.
            loginActivity.finish();
        } else
            ToastUtils.showToast(loginActivity, response.getErrmsg());
    }

    @Override
    public boolean handleException(Exception e) {
        // The toast is shown on the context passed to super rather than on loginActivity.
        ToastUtils.showToast(LoginResponseHandler.this.activity, "登录失败");
        // The dismiss runs after the toast on the exception path.
        loginActivity.progressDialog.dismiss();
        return false;
    }
}
