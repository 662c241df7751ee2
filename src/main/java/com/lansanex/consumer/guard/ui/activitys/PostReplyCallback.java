/*
 * Dismisses the detail screen's progress dialog on every outcome. It then parses the reply with
 * CommentParser and passes the new comment to addReply, or shows the server's error message.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.lansanex.consumer.guard.response.CommentParser;
import com.lansanex.consumer.guard.entity.CommentInfo;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.util.ToastUtils;

import org.json.JSONObject;

/**
 * Handles a reply posted to a forum-post comment and puts it under the selected comment on success.
 */
class PostReplyCallback extends ActivityResponseHandler {
    final NewsDetailActivity detailActivity;

    PostReplyCallback(NewsDetailActivity activity, Activity ctx) {
        super(ctx);
        detailActivity = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // The dismiss comes first, so the dialog closes for both successful and failed replies.
        detailActivity.progressDialog.dismiss();
        CommentParser parser = new CommentParser(jsonObject);
        if (parser.isSuccess()) {
            CommentInfo comment = parser.parseObject();
            detailActivity.addReply(comment);
        } else {
            ToastUtils.showToast(detailActivity, parser.getErrmsg());
        }
    }

    @Override
    public boolean handleException(Exception e) {
        detailActivity.progressDialog.dismiss();
        // On an exception the dialog closes, no toast is shown, and the method returns false.
        return false;
    }
}
