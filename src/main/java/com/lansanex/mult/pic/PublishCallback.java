/*
 * Handles the server's reply to publishing a post. The progress dialog is dismissed on every
 * outcome; a successful reply is parsed against the current user and passed to onPostSuccess, and
 * a refused one shows the server's errmsg.
 */
package com.lansanex.mult.pic;

import android.app.Activity;

import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.response.UserPostsParser;
import com.lansanex.consumer.guard.util.ToastUtils;

import org.json.JSONObject;

/**
 * Answer to the post: the stored post, or the server's message.
 */
class PublishCallback extends ActivityResponseHandler {
	final PublishedActivity publishedActivity;

	PublishCallback(PublishedActivity publishedActivity, Activity activity) {
		super(activity);
		this.publishedActivity = publishedActivity;
	}

	@Override
	public void onSuccess(JSONObject json) {
		publishedActivity.progressDialog.dismiss();
		UserPostsParser parser = new UserPostsParser(json, publishedActivity.currentUser);
		if (parser.isSuccess()) {
			publishedActivity.onPostSuccess(parser);
		} else {
			ToastUtils.showToast(publishedActivity, parser.getErrmsg());
		}
	}

	@Override
	public boolean handleException(Exception error) {
		publishedActivity.progressDialog.dismiss();
		// Shows no toast itself and returns false to the base handler, whereas ImageLoadListener
		// returns true.
		return false;
	}
}
