/*
 * Forwards a selection in the support selector to the activity as a vote.
 */
package com.lansanex.consumer.guard.ui.activitys;

import com.lansanex.consumer.guard.callback.IndexedCallback;

class CommentSupportListener implements IndexedCallback {
    final CommentActivity activity;

    CommentSupportListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int index, Object tab) {
        // The zero-based index is shifted by one, so option 0 sends 1 and option 1 sends 2.
        activity.submitSupport(index + 1);
    }
}
