/*
 * Handles the reply to submitting a comment reply. A successful reply is parsed into the
 * activity's comment and the screen closes with it. A rejected reply shows the server's error
 * message. A failed request shows a fixed failure toast.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.lansanex.consumer.guard.response.CommentParser;
import com.lansanex.consumer.guard.entity.CommentInfo;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.util.ToastUtils;

import org.json.JSONObject;

class CommentSubmitCallback extends ActivityResponseHandler {
    final CommentActivity commentActivity;

    CommentSubmitCallback(CommentActivity commentactivity, Activity activity) {
        super(activity);
        commentActivity = commentactivity;
    }

    @Override
    public void onSuccess(JSONObject jsonobject) {
        commentActivity.progressDialog.dismiss();
        CommentParser commentparser = new CommentParser(jsonobject);
        // Success is judged by the parsed response's status, not by the HTTP call alone, so an
        // error reply still lands here and is shown via getErrmsg.
        if (commentparser.isSuccess()) {
            CommentInfo commentinfo = commentparser.parseObject();
            commentActivity.comment = commentinfo;
            commentActivity.closeWithComment();
            return;
        } else {
            ToastUtils.showToast(commentActivity, commentparser.getErrmsg());
            return;
        }
    }

    @Override
    public boolean handleException(Exception exception) {
        commentActivity.progressDialog.dismiss();
        ToastUtils.showToast(commentActivity, "\u56DE\u590D\u5931\u8D25");
        // Returns true because this callback has already shown its own toast.
        return true;
    }
}
