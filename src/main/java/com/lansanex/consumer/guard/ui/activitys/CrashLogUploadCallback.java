/*
 * Deletes the local crash log file after a successful upload and clears its stored path. On
 * failure it does nothing, so the file and path remain.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.util.FileUtils;
import com.lansanex.consumer.guard.util.PrefsUtils;

import org.json.JSONObject;

class CrashLogUploadCallback extends ActivityResponseHandler {
    final HomeActivity homeActivity;
    private final String filePath;

    CrashLogUploadCallback(HomeActivity homeactivity, Activity activity, String filePath) {
        super(activity);
        homeActivity = homeactivity;
        this.filePath = filePath;
    }

    @Override
    public void onSuccess(JSONObject jsonobject) {
        FileUtils.deleteFile(filePath);
        // Clearing "crash_log_file_path" stops the same path from being picked up again after the
        // file is gone.
        PrefsUtils.putString(homeActivity.getApplicationContext(), "crash_log_file_path", null);
    }

    @Override
    public boolean handleException(Exception exception) {
        // Returning true swallows upload errors.
        return true;
    }
}
