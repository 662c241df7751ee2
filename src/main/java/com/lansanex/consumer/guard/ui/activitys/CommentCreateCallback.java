/*
 * Handles the server reply to creating a comment: it parses the reply's "data" object into the
 * activity's comment and closes the screen with it. On an error it only hides the progress dialog.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.lansanex.consumer.guard.entity.CommentInfo;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;

import org.json.JSONObject;

class CommentCreateCallback extends ActivityResponseHandler {
    final CommentActivity commentActivity;

    CommentCreateCallback(CommentActivity commentactivity, Activity activity) {
        super(activity);
        commentActivity = commentactivity;
    }

    @Override
    public void onSuccess(JSONObject jsonobject) {
        // The dialog is dismissed before parsing, so it closes even if parsing or closing fails.
        commentActivity.progressDialog.dismiss();
        JSONObject data = jsonobject.optJSONObject("data");
        commentActivity.comment = CommentInfo.parse(data);
        commentActivity.closeWithComment();
    }

    @Override
    public boolean handleException(Exception exception) {
        commentActivity.progressDialog.dismiss();
        // Returning false reports the error as not handled here.
        return false;
    }
}
