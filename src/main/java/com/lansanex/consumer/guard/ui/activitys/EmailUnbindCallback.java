/*
 * Handles the reply to unbinding an email. On success it clears the email in the saved user and
 * closes the screen. Otherwise it shows the server's message.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.response.SimpleResponse;
import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.util.ToastUtils;

import org.json.JSONObject;

class EmailUnbindCallback extends ActivityResponseHandler {
    final EmailBindActivity emailBindActivity;

    EmailUnbindCallback(EmailBindActivity emailbindactivity, Activity activity) {
        super(activity);
        emailBindActivity = emailbindactivity;
    }

    @Override
    public void onSuccess(JSONObject jsonobject) {
        SimpleResponse simpleresponse = new SimpleResponse(jsonobject);
        if (simpleresponse.isSuccess()) {
            ToastUtils.showToast(emailBindActivity, "\u89E3\u7ED1\u6210\u529F");
            UserInfo userinfo = CityUserPrefs.getUser();
            // Setting email to null and saving again makes the stored user show no bound email.
            userinfo.email = null;
            CityUserPrefs.saveUser(userinfo);
            emailBindActivity.finish();
        } else {
            ToastUtils.showToast(emailBindActivity, simpleresponse.getErrmsg());
        }
        // The dialog is dismissed after either branch, including after finish on success.
        emailBindActivity.progressDialog.dismiss();
    }

    @Override
    public boolean handleException(Exception exception) {
        emailBindActivity.progressDialog.dismiss();
        // Returning false reports the error as not handled here.
        return false;
    }
}
