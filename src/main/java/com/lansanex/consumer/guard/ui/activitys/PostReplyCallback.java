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
    final NewsDetailActivity activity9;

    PostReplyCallback(NewsDetailActivity activity, Activity ctx) {
        super(ctx);
        activity9 = activity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        // The dialog is dismissed before parsing, so it closes on every path.
        activity9.progressDialog.dismiss();
        CommentParser parser = new CommentParser(jsonObject);
        if (parser.isSuccess()) {
            CommentInfo comment = parser.parseObject();
            activity9.addReply(comment);
        } else {
            ToastUtils.showToast(activity9, parser.getErrmsg());
        }
    }

    @Override
    public boolean handleException(Exception e) {
        activity9.progressDialog.dismiss();
        // Returns false without a toast of its own.
        return false;
    }
}
