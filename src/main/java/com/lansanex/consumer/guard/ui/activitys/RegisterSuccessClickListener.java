/*
 * Click handler that returns to the home screen. FLAG_ACTIVITY_CLEAR_TOP brings an existing home
 * instance in the task forward and clears the activities above it.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.content.Intent;
import android.view.View;

class RegisterSuccessClickListener implements View.OnClickListener {
    final RegisterSuccessActivity activity;

    RegisterSuccessClickListener(RegisterSuccessActivity registerSuccessActivity) {
        this.activity = registerSuccessActivity;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
