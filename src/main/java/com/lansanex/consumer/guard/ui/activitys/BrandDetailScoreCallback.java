/*
 * Applies the result of submitting a score for a brand. On success it asks the activity for a new
 * average that includes the submitted score, updates the scoring state with that score, shows the
 * new average, then toasts. A failed reply toasts the server's error message instead.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.response.SimpleResponse;
import com.lansanex.consumer.guard.util.ToastUtils;

import org.json.JSONObject;

class BrandDetailScoreCallback extends ActivityResponseHandler {

    final BrandDetailActivity detailActivity;
    /**
     * Score the user submitted, kept so that onSuccess can fold it into the displayed average.
     */
    private final float score;

    BrandDetailScoreCallback(BrandDetailActivity brandDetailActivity, Activity activity,
                             float score) {
        super(activity);
        this.detailActivity = brandDetailActivity;
        this.score = score;
    }

    @Override
    public void onSuccess(JSONObject response) {
        SimpleResponse simpleResponse = new SimpleResponse(
                response);
        if (simpleResponse.isSuccess()) {
            float newAverage = detailActivity.averageWithScore(score);
            BrandDetailActivity.updateScoreEnabled(detailActivity, score);
            BrandDetailActivity.showScore(detailActivity, newAverage);
            ToastUtils.showToast(detailActivity, "打分成功");
        } else {
            ToastUtils.showToast(detailActivity, simpleResponse.getErrmsg());
        }
        // Dismissed after either branch, so the dialog closes whatever the reply says; the
        // exception path also dismisses it after its toast.
        detailActivity.progressDialog.dismiss();
    }

    @Override
    public boolean handleException(Exception e) {
        ToastUtils.showToast(detailActivity, "打分失败");
        detailActivity.progressDialog.dismiss();
        return false;
    }
}
