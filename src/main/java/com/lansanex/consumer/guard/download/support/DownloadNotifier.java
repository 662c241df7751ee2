package com.lansanex.consumer.guard.download.support;

import android.content.Context;

import com.lansanex.consumer.guard.entity.AppEvent;

/**
 * Download listener that opens the downloaded package for installation and removes the task's
 * progress notification.
 */
class DownloadNotifier implements DownloadListener {

    private final Context context;
    private final AppEvent task;

    DownloadNotifier(Context context, AppEvent task) {
        this.context = context;
        this.task = task;
    }

    @Override
    public void onStart() {
        // empty
    }

    @Override
    public void onComplete(String path) {

        EventHandler.openForInstall(context, path);

        // The task code is used as the notification id, so it must match the one used when
        // posting.
        EventHandler.notificationManager.cancel(task.code);

    }

}
