/*
 * Handles the reply to a praise vote on NewsDetailActivity. On success it raises the vote count at
 * the stored position. On failure it shows the server's error message, and on an exception a fixed
 * failure toast. The progress dialog is dismissed first on every path.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.lansanex.consumer.guard.response.SimpleResponse;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.util.ToastUtils;

import org.json.JSONObject;

class PraiseResponseHandler extends ActivityResponseHandler {
    final NewsDetailActivity detailActivity;
	/**
	 * The adapter position of the voted item; it is captured when the request is made, so the
	 * count update goes to that item.
	 */
	private final int position;

    PraiseResponseHandler(NewsDetailActivity activity, Activity ctx, int position) {
        super(ctx);
        detailActivity = activity;
		this.position = position;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        detailActivity.progressDialog.dismiss();
        SimpleResponse response = new SimpleResponse(jsonObject);
        if (response.isSuccess()) {
            // The count is raised only after the server confirms the vote.
            detailActivity.incrementVoteCount(position);
        } else
            ToastUtils.showToast(detailActivity, response.getErrmsg());
    }

    @Override
    public boolean handleException(Exception e) {
        detailActivity.progressDialog.dismiss();
        ToastUtils.showToast(detailActivity, "点赞失败");

        // Returns true after showing its own failure toast.
        return true;
    }
}
