/*
 * Click handler for the brand detail screen. A logged-out user is sent to the login screen
 * instead; a logged-in user's click is forwarded with the clicked view to the activity's
 * impression handling.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.view.View;

import com.lansanex.consumer.guard.util.AppUtils;

class BrandDetailClickListener implements View.OnClickListener {
    final BrandDetailActivity activity;

    BrandDetailClickListener(BrandDetailActivity brandDetailActivity) {
        this.activity = brandDetailActivity;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isLoggedIn()) {
            AppUtils.openActivity(activity, LoginActivity.class);
        } else {
            activity.onImpressionClick(v, false);
        }
    }
}
