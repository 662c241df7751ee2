package com.lansanex.consumer.guard.ui.activitys;

import android.view.View;

/**
 * Click handler that calls changePassword on the password screen.
 */
class UpdatePassClickListener implements View.OnClickListener {

    final UpdatePassActivity activity;

    UpdatePassClickListener(UpdatePassActivity updatePassActivity) {
        this.activity = updatePassActivity;
    }

    @Override
    public void onClick(View v) {
        activity.changePassword();
    }
}
