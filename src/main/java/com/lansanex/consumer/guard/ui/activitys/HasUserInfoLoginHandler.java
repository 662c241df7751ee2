/*
 * Handles the login reply. A successful reply is parsed into a user, saved as the current user,
 * and the login screen closes. A rejected reply shows the server's message, and a failed request
 * shows a fixed failure toast.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.response.UserInfoResponse;
import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.util.ToastUtils;

import org.json.JSONObject;

class HasUserInfoLoginHandler extends ActivityResponseHandler {
    final HasUserInfoLoginActivity loginActivity;

    HasUserInfoLoginHandler(HasUserInfoLoginActivity hasuserinfologinactivity, Activity activity) {
        super(activity);
        loginActivity = hasuserinfologinactivity;
    }

    @Override
    public void onSuccess(JSONObject jsonobject) {
        // The progress dialog is closed before the reply is checked, so it goes away on both
        // outcomes.
        loginActivity.progressDialog.dismiss();
        UserInfoResponse userinforesponse = new UserInfoResponse(jsonobject);
        if (userinforesponse.isSuccess()) {
            UserInfo userinfo = userinforesponse.parseObject();
            // The user is saved before finish, so screens shown next can read the logged-in user.
            CityUserPrefs.saveUser(userinfo);
            loginActivity.finish();
        } else {
            ToastUtils.showToast(loginActivity, userinforesponse.getErrmsg());
        }
    }

    @Override
    public boolean handleException(Exception exception) {
        // The toast uses the activity field inherited from ActivityResponseHandler rather than
        // loginActivity.
        ToastUtils.showToast(activity, "\u767B\u5F55\u5931\u8D25");
        loginActivity.progressDialog.dismiss();
        // Returns false even though a toast was shown, so the error is still reported as not
        // handled here.
        return false;
    }
}
