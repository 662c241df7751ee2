package com.lansanex.consumer.guard.ui.activitys;

import android.os.Message;

import com.lansanex.consumer.guard.widget.StateChangeListener;

/**
 * Forwards the first impression that no longer fits, and whether more follow, to the activity's
 * handler as message 0.
 */
class BrandDetailOverflowListener implements StateChangeListener {
    final BrandDetailActivity activity;

    BrandDetailOverflowListener(BrandDetailActivity brandDetailActivity) {
        this.activity = brandDetailActivity;
    }

    @Override
    public void onStateChanged(boolean hasMore, int position) {
        Message msg = Message.obtain();
        msg.what = 0;
        msg.arg1 = position;
        // The has-more flag travels in obj as a boxed Boolean, and the position travels in arg1.
        msg.obj = hasMore;
        activity.overflowHandler.sendMessage(msg);
    }
}
