package com.lansanex.mult.pic;

import android.os.Handler;
import android.os.Message;

import com.lansanex.consumer.guard.util.ToastUtils;

/**
 * Message 0: the cap of 6 is reached; any other: the count changed.
 */
class ImageGridHandler extends Handler {
	final ImageGridActivity activity;

	ImageGridHandler(ImageGridActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 0) {
			ToastUtils.showToast(activity, "最多选择6张图片");
		} else {
			activity.updateDoneText(activity.selectedCount);
		}
	}
}
