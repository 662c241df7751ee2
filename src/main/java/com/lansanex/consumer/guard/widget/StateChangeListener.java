package com.lansanex.consumer.guard.widget;

/**
 * Reports a focus change together with an id.
 */
public interface StateChangeListener {
	
	public void onStateChanged(boolean hasFocus, int id);
}
