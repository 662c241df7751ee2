/*
 * First step of loading a brand detail. The reply's text becomes the activity's brandId, which
 * then feeds requestFavour for the next request. An unsuccessful reply or an exception ends the
 * chain there: brandId stays as it was and no follow-up request is made.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.response.TextParser;

import org.json.JSONObject;

class BrandDetailLoadCallback extends ActivityResponseHandler {

    final BrandDetailActivity detailActivity;

    BrandDetailLoadCallback(BrandDetailActivity brandDetailActivity, Activity activity) {
        super(activity);
        this.detailActivity = brandDetailActivity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        TextParser parser = new TextParser(
                response);
        if (parser.isSuccess()) {
            detailActivity.brandId = parser.parseObject();
            BrandDetailActivity.requestFavour(detailActivity, detailActivity.brandId);
        }
    }

    @Override
    public boolean handleException(Exception e) {
        return false;
    }
}
