/*
 * Handles the reply to binding an email. On success it stores the entered email in the saved user,
 * shows a toast and closes the screen. On rejection it shows the server's message and keeps the
 * screen open.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.response.SimpleResponse;
import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.util.ToastUtils;

import org.json.JSONObject;

class EmailBindCallback extends ActivityResponseHandler {
    final EmailBindActivity emailBindActivity;

    EmailBindCallback(EmailBindActivity emailbindactivity, Activity activity) {
        super(activity);
        emailBindActivity = emailbindactivity;
    }

    @Override
    public void onSuccess(JSONObject jsonobject) {
        SimpleResponse simpleresponse = new SimpleResponse(jsonobject);
        if (simpleresponse.isSuccess()) {
            UserInfo userinfo = CityUserPrefs.getUser();
            // The email is read from the input field when the reply arrives, so text edited after
            // sending would be stored instead of what was sent.
            userinfo.email = emailBindActivity.inputLayout.getEtContent();
            CityUserPrefs.saveUser(userinfo);
            ToastUtils.showToast(emailBindActivity, "\u7ED1\u5B9A\u6210\u529F");
            emailBindActivity.finish();
        } else {
            ToastUtils.showToast(emailBindActivity, simpleresponse.getErrmsg());
        }
        // Dismissal follows both branches so the dialog closes on success and on rejection alike.
        emailBindActivity.progressDialog.dismiss();
    }

    @Override
    public boolean handleException(Exception exception) {
        emailBindActivity.progressDialog.dismiss();
        // Returning false reports the error as not handled here, after the dialog is closed.
        return false;
    }
}
