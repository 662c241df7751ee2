package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;
import android.content.Intent;

import com.lansanex.consumer.guard.response.UpdateParser;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.util.ToastUtils;

import org.json.JSONObject;

/**
 * Handles the version-check response by opening TipDialogActivity with the update info, or by
 * showing the server error.
 */
class AboutVersionCallback extends ActivityResponseHandler {
    final AboutActivity activity2;

    AboutVersionCallback(AboutActivity activity, Activity ctx) {
        super(ctx);
        activity2 = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        UpdateParser updateParser = new UpdateParser(jsonObject);
        if(updateParser.isSuccess()){
            Intent intent = new Intent(activity2, TipDialogActivity.class);
            intent.putExtra("check_version", updateParser.parseObject());
            // NEW_TASK is set because the intent is started from a callback context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity2.startActivity(intent);
        } else{
            ToastUtils.showToast(activity2, updateParser.getErrmsg());
        }

        // The dialog is dismissed on every success path, whatever the result.
        activity2.progressDialog.dismiss();
    }

    @Override
    public boolean handleException(Exception e) {
            activity2.progressDialog.dismiss();
        return false;
    }
}
