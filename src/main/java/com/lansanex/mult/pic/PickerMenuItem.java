package com.lansanex.mult.pic;

import android.content.Intent;

import com.lansanex.consumer.guard.dialog.DialogItem;

/**
 * Menu item that opens the albums to pick pictures; the picks come back as request 10001.
 */
class PickerMenuItem extends DialogItem {
	final PublishedActivity activity;

	PickerMenuItem(PublishedActivity activity, int textId, int layoutId, int backgroundId, int textColorId) {
		super(textId, layoutId, backgroundId, textColorId);
		this.activity = activity;
	}

	@Override
	public void onItemClick() {
		Intent intent = new Intent(activity, BucketPicActivity.class);
		intent.putExtra("sel_count", activity.imagePaths.size());
		activity.startActivityForResult(intent, 10001);
	}
}
