package com.lansanex.consumer.guard.widget;

/**
 * Receives the scroll position each time the view over-scrolls.
 */
public interface OverScrollListener {
	
	public void onOverScrolled(int scrollX, int scrollY);
}
