/*
 * Receives the rightward fling that SildingFinishLayout detects when the touch ends.
 */
package com.lansanex.consumer.guard.view;

public abstract interface OnGestureBackListener {
	public abstract void onGestureBack();
}
