/*
 * Continues the upload once BitmapSaveTask has written the image. onSaveSuccess posts the file as
 * the multipart part "pic_data" to ApiUrls.uploadPicUrl through the Volley request queue, with the
 * handler receiving both the response and any error. A missing file shows a toast and falls
 * through to onSaveFailed, which reports a bare VolleyError to the same handler.
 */
package com.lansanex.consumer.guard.ui;

import com.android.volley.VolleyError;
import com.lansanex.consumer.guard.app.AppContext;
import com.lansanex.consumer.guard.app.VolleyManager;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.net.request.MultipartRequest;
import com.lansanex.consumer.guard.util.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传回调类
 **/
class UploadCallback implements BitmapSaveCallback {
    final ImageUploader owner;
    private ActivityResponseHandler callback;

    public UploadCallback(ImageUploader owner, ActivityResponseHandler handler) {
        this.owner = owner;
        this.callback = handler;
    }

    @Override
    public void onSaveSuccess(String path) {
        Map<String, File> files = new HashMap<String, File>();
        File file = new File(path);
        if (file.exists()) {
            files.put("pic_data", file);
            MultipartRequest request = new MultipartRequest(ApiUrls.uploadPicUrl, files, null, callback, callback);
            // The tag lets callers cancel pending uploads with
            // RequestQueue.cancelAll("pic_request").
            request.setTag("pic_request");
            VolleyManager.getInstance().getRequestQueue(AppContext.getInstance()).add(request);
        } else {
            ToastUtils.showToast(owner.context, "图片不存在");
            onSaveFailed();
        }
    }

    @Override
    public void onSaveFailed() {
        callback.onErrorResponse(new VolleyError());
    }
}
