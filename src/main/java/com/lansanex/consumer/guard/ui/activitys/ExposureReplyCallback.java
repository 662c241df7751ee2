package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;

import org.json.JSONObject;

/**
 * Handles the reply posted to an exposure comment; it dismisses the progress dialog on success and
 * failure.
 */
class ExposureReplyCallback extends ActivityResponseHandler {

    final NewsDetailActivity detailActivity;

    ExposureReplyCallback(NewsDetailActivity newsDetailActivity, Activity activity) {
        super(activity);
        this.detailActivity = newsDetailActivity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        detailActivity.progressDialog.dismiss();
        detailActivity.handleReplyResponse(response);
    }

    @Override
    public boolean handleException(Exception e) {
        // Only the dialog is handled here; returning false leaves any further error handling to
        // the base handler.
        detailActivity.progressDialog.dismiss();
        return false;
    }
}
