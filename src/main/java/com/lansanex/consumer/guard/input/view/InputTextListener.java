package com.lansanex.consumer.guard.input.view;

import android.text.Editable;

/**
 * The text changes of an InputViewLayout, passed on from its edit text.
 */
public interface InputTextListener {
	void beforeChanged(CharSequence s, int start, int count, int after);

	void onChanged(CharSequence s, int start, int before, int count);

	void afterChanged(Editable s);
}
