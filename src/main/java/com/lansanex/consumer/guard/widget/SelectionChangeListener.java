package com.lansanex.consumer.guard.widget;

/**
 * Receives new selection start and end offsets.
 */
public interface SelectionChangeListener {
	
	public void onSelectionChanged(int start, int end);
}
