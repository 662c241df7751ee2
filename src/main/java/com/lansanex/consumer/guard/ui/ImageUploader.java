/*
 * Saves a bitmap to a new JPEG file and then uploads it. uploadBitmap names the file after
 * System.nanoTime() and resolves its path via FileUtils.getPicPath. It then runs BitmapSaveTask
 * with an UploadCallback that posts the file and reports to the given handler.
 */
package com.lansanex.consumer.guard.ui;

import android.content.Context;
import android.graphics.Bitmap;

import com.lansanex.consumer.guard.app.AppContext;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.util.FileUtils;

/** 主要实现图片保存和上传 */
public class ImageUploader {
    Context context;

    public ImageUploader(Context context) {
        this.context = context;
    }

    public void uploadBitmap(Bitmap bitmap, ActivityResponseHandler httpHandler) {
        String fileName = System.nanoTime() + ".jpg";
        String path = FileUtils.getPicPath(AppContext.getInstance(), fileName);
        BitmapSaveTask task = new BitmapSaveTask(path);
        // Uploading starts only after the background save succeeds.
        task.setCallback(new UploadCallback(this, httpHandler));
        task.execute(new Bitmap[]{bitmap});
    }
}
