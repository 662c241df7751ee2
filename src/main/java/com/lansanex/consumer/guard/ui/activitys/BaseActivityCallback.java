package com.lansanex.consumer.guard.ui.activitys;

import com.lansanex.consumer.guard.ui.SwipeListener;

/**
 * Closes the activity on a swipe gesture.
 */
class BaseActivityCallback implements SwipeListener {
    final BaseActivity activity;

    BaseActivityCallback(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onSwipe() {
        // The finish goes through finishWithCallbacks rather than a plain finish.
        activity.finishWithCallbacks();
    }
}
