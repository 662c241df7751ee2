package com.lansanex.consumer.guard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.lansanex.consumer.guard.AttrStyleables;
import com.lansanex.consumer.guard.R;

/**
 * EditText with a length limit (140 by default) whose checks are delegated to LengthLimitWatcher.
 */
public class ControlLenEditText extends EditText {
	TextWatcher userWatcher;
	String lengthHint;
	TextView counterView;
	int maxLength = 140;
	boolean countEveryCharAsOne = true;
	OverflowListener lengthListener;

	public ControlLenEditText(Context context) {
		super(context);
		initAttrs(context, null);
	}

	public ControlLenEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
	}

	public ControlLenEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(context, attrs);
	}

	private void initAttrs(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrStyleables.ControlLenEditText);
			// The existing value is the fallback.
			this.maxLength = typedArray.getInteger(R.styleable.ControlLenEditText_maxTextLength, this.maxLength);
			typedArray.recycle();
		}
		this.lengthHint = context.getResources().getString(R.string.character);
		// Registered in every constructor path, so the limit applies however the view is created.
		addTextChangedListener(new LengthLimitWatcher(this));
	}

	public void setAll(boolean countEveryCharAsOne) {
		this.countEveryCharAsOne = countEveryCharAsOne;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setOnTextLenghtListener(OverflowListener listener) {
		this.lengthListener = listener;
	}

	/**
	 * Stored for the length watcher to use, not registered directly with the EditText.
	 */
	public void setTextChangedListener(TextWatcher watcher) {
		this.userWatcher = watcher;
	}

	public void setCounterView(TextView counterView) {
		this.counterView = counterView;
	}
}
