/*
 * Receives a brand's score statistics, stores them on the detail activity and binds them to the
 * screen. On a successful parse, the parsed ScoreStats becomes brandInfo and its items become the
 * activity's impressions list before binding.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;
import android.view.View;

import com.lansanex.consumer.guard.entity.ScoreStats;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.response.BaseParser;
import com.lansanex.consumer.guard.response.ImpressionParser;

import org.json.JSONObject;

class BrandDetailInfoCallback extends ActivityResponseHandler {
    final BrandDetailActivity detailActivity;

    BrandDetailInfoCallback(BrandDetailActivity brandDetailActivity, Activity activity) {
        super(activity);
        this.detailActivity = brandDetailActivity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        BaseParser parser = new ImpressionParser(response);
        if (parser.isSuccess()) {
            detailActivity.brandInfo = (ScoreStats) parser.getData();
            detailActivity.impressions = detailActivity.brandInfo.items;
            BrandDetailActivity.bindScoreStats(detailActivity, detailActivity.brandInfo);
        }
        // Runs whether or not parsing succeeded, so the favour container shows and the spinner
        // hides even on a failed reply. The exception path touches neither view.
        detailActivity.favourContainer.setVisibility(View.VISIBLE);
        detailActivity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean handleException(Exception e) {
        return false;
    }
}
