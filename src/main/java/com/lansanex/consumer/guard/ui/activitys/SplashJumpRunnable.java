/*
 * Leaves the splash screen for the home screen and finishes the splash, so back does not return to
 * it.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.content.Intent;

class SplashJumpRunnable implements Runnable {
    final SplashActivity activity;

    SplashJumpRunnable(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }
}
