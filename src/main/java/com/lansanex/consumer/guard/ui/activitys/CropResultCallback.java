/*
 * Receives the result of saving the cropped bitmap and returns the file path to the activity that
 * started cropping.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;
import android.content.Intent;

import com.lansanex.consumer.guard.ui.BitmapSaveCallback;

class CropResultCallback implements BitmapSaveCallback {
    final CropActivity activity;

    CropResultCallback(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSaveFailed() {
    }

    @Override
    public void onSaveSuccess(String path) {
        Intent intent = new Intent();
        // The saved file path is returned to the caller as "photo_path" with RESULT_OK.
        intent.putExtra("photo_path", path);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
