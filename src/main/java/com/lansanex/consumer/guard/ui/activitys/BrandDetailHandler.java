/*
 * Shows one impression in the detail activity's footer when a message arrives, on the thread whose
 * Looper was current when the handler was built. The message carries the impression index in arg1
 * and a Boolean flag in obj.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.os.Handler;
import android.os.Message;

import com.lansanex.consumer.guard.entity.Impression;

class BrandDetailHandler extends Handler {
    final BrandDetailActivity activity;

    BrandDetailHandler(BrandDetailActivity brandDetailActivity) {
        super();
        activity = brandDetailActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        int index = message.arg1;
        activity.impressionView.position = index;
        // The cast fails if obj is null or not a Boolean, so senders must always set it.
        boolean hasMore = ((Boolean) message.obj).booleanValue();
        // arg1 must be a valid index into the activity's impressions list; it also becomes the
        // impression view's position.
        Impression impression = (Impression) activity.impressions.get(index);
        activity.showFooterImpression(impression, hasMore, index);
    }
}
