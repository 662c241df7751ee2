/*
 * Loads a user profile into the user center screen. A successful reply is parsed into a user that
 * becomes the activity's userInfo and is shown. When showMyself is set, the same user is also
 * written to CityUserPrefs. A failed reply changes nothing on screen.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.response.UserInfoResponse;

import org.json.JSONObject;

class UserCenterCallback extends ActivityResponseHandler {
    final UserCenterActivity centerActivity;

    UserCenterCallback(UserCenterActivity userCenterActivity, Activity activity) {
        super(activity);
        this.centerActivity = userCenterActivity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        UserInfoResponse userInfoResponse = new UserInfoResponse(response);
        if (userInfoResponse.isSuccess()) {
            // userInfo is replaced before showUserInfo and saving, so both use the freshly parsed
            // object.
            centerActivity.userInfo = userInfoResponse.parseUserFromData();
            centerActivity.showUserInfo(centerActivity.userInfo);
            if (centerActivity.showMyself) {// 保存个人信息
                CityUserPrefs.saveUser(centerActivity.userInfo);
            }
        }
    }

    @Override
    public boolean handleException(Exception e) {
        // The default error toast tells the user.
        return false;
    }

}
