package com.lansanex.consumer.guard.ui.activitys;

import android.os.Message;

import com.lansanex.consumer.guard.widget.StateChangeListener;

/**
 * Forwards an expand or collapse change to the activity's handler as message 0.
 */
class BrandDetailScrollListener implements StateChangeListener {
    final BrandDetailActivity activity;

    BrandDetailScrollListener(BrandDetailActivity keepBrandActivity) {
        this.activity = keepBrandActivity;
    }

    @Override
    public void onStateChanged(boolean expaned, int position) {
        Message msg = Message.obtain();
        msg.what = 0;
        msg.arg1 = position;
        // The expanded flag travels in obj as a boxed Boolean, and the position travels in arg1.
        msg.obj = expaned;
        activity.dataLoader.sendMessage(msg);
    }
}
