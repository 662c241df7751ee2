/*
 * Swipe listener that closes its activity through finishWithCallbacks when a swipe fires.
 */
package com.lansanex.consumer.guard.ui.activitys;

import com.lansanex.consumer.guard.ui.SwipeListener;

class SwipeFinishListener implements SwipeListener {
    final BaseActivity activity;

    SwipeFinishListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onSwipe() {
        activity.finishWithCallbacks();
    }
}
