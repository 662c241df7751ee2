/*
 * A Handler that, whenever it receives any message, asks its ImpressionView to cancel its toast;
 * the message contents are never read.
 */
package com.lansanex.consumer.guard.widget;

import android.os.Handler;
import android.os.Message;

class ImpressionHandler extends Handler {
	
	final ImpressionView impressionView;
	
	ImpressionHandler(ImpressionView impressionView) {
		this.impressionView = impressionView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// The view is held from construction on, so it gets the cancel call even if the message
		// arrives late.
		impressionView.cancelToast();
	}
}
