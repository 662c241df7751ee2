/*
 * Handles the server's reply to a version check started from AboutActivity. A successful reply
 * opens TipDialogActivity with the parsed result in the "check_version" extra. Otherwise the
 * server's error message is shown as a toast. The success, failure and exception paths all dismiss
 * AboutActivity's progressDialog, so that dialog must exist before the request is sent.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;
import android.content.Intent;

import com.lansanex.consumer.guard.response.UpdateParser;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.util.ToastUtils;

import org.json.JSONObject;

class AboutVersionCallback extends ActivityResponseHandler {
    final AboutActivity aboutActivity;

    AboutVersionCallback(AboutActivity activity, Activity ctx) {
        super(ctx);
        aboutActivity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        UpdateParser updateParser = new UpdateParser(jsonObject);
        if(updateParser.isSuccess()){
            Intent intent = new Intent(aboutActivity, TipDialogActivity.class);
            intent.putExtra("check_version", updateParser.parseObject());
            // The new-task flag is set on the intent before the dialog activity starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            aboutActivity.startActivity(intent);
        } else{
            ToastUtils.showToast(aboutActivity, updateParser.getErrmsg());
        }

        // This runs after both branches, so the dialog closes whether or not the check succeeded.
        aboutActivity.progressDialog.dismiss();
    }

    @Override
    public boolean handleException(Exception e) {
            aboutActivity.progressDialog.dismiss();
        // On an exception the dialog closes, no toast is shown, and the method returns false.
        return false;
    }
}
