package com.lansanex.consumer.guard.widget;

/**
 * Reports the first child that did not fit within LineFeedView's maxLines and whether more
 * children follow it.
 */
public interface StateChangeListener {
	
	public void onStateChanged(boolean hasMore, int index);
}
