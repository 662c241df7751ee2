package com.lansanex.consumer.guard.ui.activitys;

import com.lansanex.consumer.guard.callback.IndexedCallback;

class CommentSupportListener implements IndexedCallback {
    final CommentActivity activity;

    CommentSupportListener(CommentActivity s) {
        activity = s;
    }

    @Override
    public void onResult(int i, Object obj) {
        // The callback index is zero-based while submitSupport expects a value starting at 1:
        // index 0 sends 1.
        int j = i + 1;
        activity.submitSupport(j);
    }
}
