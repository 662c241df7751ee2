/*
 * Crops the current image when confirm is tapped and hands the bitmap to the activity to save.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.graphics.Bitmap;
import android.view.View;

class CropConfirmClickListener implements android.view.View.OnClickListener {
    final CropActivity activity;

    CropConfirmClickListener(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Bitmap bitmap = activity.clipLayout.clip();
        activity.saveBitmap(bitmap);
    }
}
