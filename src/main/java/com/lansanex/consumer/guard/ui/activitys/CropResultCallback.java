package com.lansanex.consumer.guard.ui.activitys;

import android.content.Intent;

import com.lansanex.consumer.guard.ui.BitmapSaveCallback;

class CropResultCallback implements BitmapSaveCallback {
    final CropActivity activity;

    CropResultCallback(CropActivity s) {
        activity = s;
    }

    @Override
    public void onSaveFailed() {
    }

    @Override
    public void onSaveSuccess(String s) {
        Intent intent = new Intent();
        // The saved file path is returned to the caller as "photo_path" with RESULT_OK (-1).
        intent.putExtra("photo_path", s);
        activity.setResult(-1, intent);
        activity.finish();
    }
}
