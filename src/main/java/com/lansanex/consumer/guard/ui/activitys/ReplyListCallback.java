/*
 * Loads one comment's replies and hands them to the news detail activity by list position. A
 * successful reply list goes to setReplies together with the stored position; a failed reply
 * toasts the server's error message.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.response.ListResponse;
import com.lansanex.consumer.guard.util.ToastUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Handles the replies loaded for one comment; the list position given at construction is passed
 * back.
 */
class ReplyListCallback extends ActivityResponseHandler {
    final NewsDetailActivity detailActivity;
    /**
     * Set at construction and never changed afterwards.
     */
    private final int position;

    ReplyListCallback(NewsDetailActivity newsDetailActivity, Activity activity, int position) {
        super(activity);
        this.detailActivity = newsDetailActivity;
        this.position = position;
    }

    @Override
    public void onSuccess(JSONObject response) {
        ListResponse listResponse = new ListResponse(response);
        if (listResponse.isSuccess()) {
            List replies = listResponse.getList();
            detailActivity.setReplies(position, replies);
        } else {
            ToastUtils.showToast(detailActivity, listResponse.getErrmsg());
        }
        // Dismissed after both branches, and handleException dismisses it too, so both callbacks
        // close the dialog.
        detailActivity.progressDialog.dismiss();
    }

    @Override
    public boolean handleException(Exception e) {
        detailActivity.progressDialog.dismiss();
        return false;
    }
}
