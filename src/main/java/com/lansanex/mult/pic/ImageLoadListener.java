/*
 * Handles one picture of a post in two stages. The image loader delivers the bitmap, which goes to
 * ImageUploader with this same object as the response handler, and the server's reply is parsed as
 * a PicResponse. Success adds a wrapped image tag to the activity and calls onImageUploaded; a
 * failed or cancelled load, or an unsuccessful reply, goes to handleException, which dismisses the
 * progress dialog and shows a toast.
 */
package com.lansanex.mult.pic;

import android.graphics.Bitmap;
import android.view.View;

import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.response.PicResponse;
import com.lansanex.consumer.guard.ui.ImageUploader;
import com.lansanex.consumer.guard.util.ToastUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONObject;

/**
 * One picture of a post: loaded, saved and uploaded; its URL goes into the post as an image tag.
 * Any failure stops the send.
 */
class ImageLoadListener extends ActivityResponseHandler implements ImageLoadingListener {
	final PublishedActivity publishedActivity;

	ImageLoadListener(PublishedActivity publishedActivity) {
		super(publishedActivity);
		this.publishedActivity = publishedActivity;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// null is passed because the image loader supplies no exception, and handleException does
		// not read its argument.
		handleException(null);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		new ImageUploader(publishedActivity).uploadBitmap(loadedImage, this);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		handleException(null);
	}

	@Override
	public void onSuccess(JSONObject json) {
		PicResponse response = new PicResponse(json);
		if (response.isSuccess()) {
			publishedActivity.imageTags.add(publishedActivity.wrapImageTag(response.parseObject()));
			publishedActivity.onImageUploaded();
		} else {
			handleException(null);
		}
	}

	@Override
	public boolean handleException(Exception error) {
		publishedActivity.progressDialog.dismiss();
		ToastUtils.showToast(publishedActivity, "图片上传失败");
		return true;
	}
}
