/*
 * Handles the server reply to adding or removing an impression on a brand detail screen, and
 * updates the activity's impression view in place. The collect flag picks the path on success.
 * When it is set, the impression at impressIndex gains one count, is marked added and is rebound.
 * Otherwise its selection is cleared and the item is redrawn. The progress dialog is dismissed on
 * both a reply and an exception.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.lansanex.consumer.guard.entity.Impression;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.response.SimpleResponse;
import com.lansanex.consumer.guard.util.ToastUtils;

import org.json.JSONObject;

class BrandDetailCollectCallback extends ActivityResponseHandler {
    final BrandDetailActivity detailActivity;
    private final boolean collect;
    /**
     * Position in the activity's impression view; both success branches address the item by it.
     */
    private final int impressIndex;

    BrandDetailCollectCallback(BrandDetailActivity brandDetailActivity, Activity activity, boolean collect,
                               int index) {
        super(activity);
        this.detailActivity = brandDetailActivity;
        this.collect = collect;
        this.impressIndex = index;
    }

    @Override
    public void onSuccess(JSONObject response) {
        detailActivity.progressDialog.dismiss();
        SimpleResponse simpleResponse = new SimpleResponse(response);
        if (simpleResponse.isSuccess()) {
            if (collect) {
                Impression item = detailActivity.impressionView.getImpression(impressIndex);
                // Example: an impression with a count of 4 becomes 5, and added becomes 1, before
                // bindImpression redraws it.
                item.invNums++;
                item.added = 1;
                detailActivity.bindImpression(item);
            } else {
                detailActivity.impressionView.clearSelection(impressIndex);
                detailActivity.impressionView.updateItem(impressIndex);
            }
        } else {
            ToastUtils.showToast(detailActivity, simpleResponse.getErrmsg());
        }
    }

    @Override
    public boolean handleException(Exception e) {
        detailActivity.progressDialog.dismiss();
        ToastUtils.showToast(detailActivity, "添加印象失败");
        return false;
    }
}
