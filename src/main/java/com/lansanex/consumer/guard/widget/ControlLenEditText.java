/*
 * An EditText that holds length-limit settings: a maximum length, an overflow listener, a counter
 * view, an extra text watcher, a counting-mode flag and a unit hint string. All three constructors
 * go through initAttrs. initAttrs reads the limit, loads the hint, and attaches a
 * LengthLimitWatcher bound to this view. The setters only store values in package-visible fields.
 */
package com.lansanex.consumer.guard.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;

public class ControlLenEditText extends EditText {
	TextWatcher userWatcher;
	String lengthHint;
	TextView counterView;
	/**
	 * The default limit when neither the maxTextLength attribute nor setMaxLength supplies one.
	 */
	int maxLength = 140;
	boolean countEveryCharAsOne = true;
	OverflowListener lengthListener;

	public ControlLenEditText(Context context) {
		super(context);
		initAttrs(context, null);
	}

	public ControlLenEditText(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		initAttrs(paramContext, paramAttributeSet);
	}

	public ControlLenEditText(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
		super(paramContext, paramAttributeSet, paramInt);
		initAttrs(paramContext, paramAttributeSet);
	}

	private void initAttrs(Context paramContext, AttributeSet paramAttributeSet) {
		if (paramAttributeSet != null) {
			// This is read only when the view is inflated with attributes, so a view created in
			// code keeps 140.
			TypedArray typedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.ControlLenEditText);
			// The existing value is the fallback.
			this.maxLength = typedArray.getInteger(R.styleable.ControlLenEditText_maxTextLength, this.maxLength);
			typedArray.recycle();
		}
		// The hint is resolved from resources on each construction, so it follows the current
		// locale.
		this.lengthHint = paramContext.getResources().getString(R.string.character);
		addTextChangedListener(new LengthLimitWatcher(this));
	}

	public void setAll(boolean paramBoolean) {
		this.countEveryCharAsOne = paramBoolean;
	}

	public void setMaxLength(int paramInt) {
		this.maxLength = paramInt;
	}

	public void setOnTextLenghtListener(OverflowListener paramITextLenghtListener) {
		this.lengthListener = paramITextLenghtListener;
	}

	public void setTextChangedListener(TextWatcher paramTextWatcher) {
		this.userWatcher = paramTextWatcher;
	}

	public void setCounterView(TextView paramTextView) {
		this.counterView = paramTextView;
	}
}
