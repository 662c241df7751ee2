/*
 * Callback that reports whether the edited text now exceeds its length limit.
 */
package com.lansanex.consumer.guard.widget;

public interface OverflowListener {
	
	public void onOverflowChanged(boolean overflowed);
}
