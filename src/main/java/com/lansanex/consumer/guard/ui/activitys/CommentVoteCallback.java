package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.lansanex.consumer.guard.response.SimpleResponse;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.util.ToastUtils;

import org.json.JSONObject;

class CommentVoteCallback extends ActivityResponseHandler {
    final CommentActivity commentActivity;
    /**
     * 1 support, 2 against; a successful vote records it as supportType.
     */
    private final int voteType;

    CommentVoteCallback(CommentActivity commentactivity, Activity activity, int voteType) {
        super(activity);
        commentActivity = commentactivity;
        this.voteType = voteType;
    }

    @Override
    public void onSuccess(JSONObject jsonobject) {
        commentActivity.progressDialog.dismiss();
        SimpleResponse simpleresponse = new SimpleResponse(jsonobject);
        if (simpleresponse.isSuccess()) {
            int i = voteType;
            int j = 1;
            if (i == j) {
                ToastUtils.showToast(commentActivity, "\u652F\u6301\u6210\u529F");
                int k = voteType;
                commentActivity.supportType = k;
                return;
            } else {
                ToastUtils.showToast(commentActivity, "\u53CD\u5BF9\u6210\u529F");
                commentActivity.supportType = voteType;
                return;
            }
        } else {
            // On a rejected vote the selector is reset so its selection returns to the prior state.
            commentActivity.supportSelector.clearSelection();
            ToastUtils.showToast(commentActivity, simpleresponse.getErrmsg());
            return;
        }
    }

    @Override
    public boolean handleException(Exception exception) {
        commentActivity.progressDialog.dismiss();
        commentActivity.supportSelector.clearSelection();
        // The selector is reset here too, and false hands the error on to the base handler.
        return false;
    }
}
