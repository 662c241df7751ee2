package com.lansanex.mult.pic;

import android.view.View;

/**
 * The grid's done button: closes it with the picks as result.
 */
class DoneClickListener implements View.OnClickListener {
	final ImageGridActivity activity;

	DoneClickListener(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithCallbacks();
	}
}
