/*
 * Form row built in code from a label, an edit text that takes the free width, and a clear button
 * hidden until there is text. setConfig sets the label, hint, keyboard and check type. isValid
 * runs that check and keeps its message for getErrorMsg, and fillParams puts the trimmed text into
 * a request map. Text changes are passed on to an optional InputTextListener.
 */
package com.lansanex.consumer.guard.input.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansanex.consumer.guard.entity.FormField;
import com.lansanex.consumer.guard.util.InputValidator;

import java.util.Map;

/**
 * One form row: label, edit text and a clear button; checks its text by its InputType.
 */
public class InputViewLayout extends LinearLayout implements TextWatcher, View.OnClickListener {
	private TextView labelView;
	private EditText editText;
	private ImageButton ibClear;
	private InputType type = InputType.NORMAL;
	private InputTextListener listener;
	private String errorMsg;

	public InputViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		labelView = new TextView(context);
		editText = new EditText(context);
		ibClear = new ImageButton(context);
		ibClear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		ibClear.setVisibility(GONE);
		addView(labelView);
		// Width 0 with weight 1 lets the edit text take all the space the label and button leave.
		addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(ibClear);
		editText.addTextChangedListener(this);
		ibClear.setOnClickListener(this);
	}

	public void setConfig(FormField field) {
		type = field.inputType;
		labelView.setText(field.label);
		labelView.setVisibility(field.label == null ? GONE : VISIBLE);
		editText.setHint(field.hint);
		// NORMAL and ACCOUNT keep the edit text's default input type.
		if (type == InputType.PHONE) {
			editText.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
		} else if (type == InputType.EMAIL) {
			editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT
					| android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		} else if (type == InputType.NOTSEE_PASSWORD) {
			editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT
					| android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

	public String getEtContent() {
		// Trimmed, so spaces alone count as empty, and a padded password is checked and sent
		// without its spaces.
		return editText.getText().toString().trim();
	}

	public EditText getEditText() {
		return editText;
	}

	public View getIbClear() {
		return ibClear;
	}

	public boolean isEmpty() {
		return TextUtils.isEmpty(getEtContent());
	}

	/**
	 * Empty text fails with the hint as message; then the check of the type.
	 */
	public boolean isValid() {
		String s = getEtContent();
		// Cleared on each call, so getErrorMsg reports only the most recent check.
		errorMsg = null;
		if (s.length() == 0) {
			errorMsg = String.valueOf(editText.getHint());
		} else if (type == InputType.PHONE && !InputValidator.isPhoneNumber(s)) {
			errorMsg = "手机号格式不正确";
		} else if (type == InputType.EMAIL && !InputValidator.isEmail(s)) {
			errorMsg = "邮箱格式不正确";
		} else if (type == InputType.ACCOUNT && !InputValidator.isPhoneNumber(s) && !InputValidator.isEmail(s)) {
			errorMsg = "请输入正确的手机号或邮箱";
		} else if (type == InputType.NOTSEE_PASSWORD && (s.length() < 6 || s.length() > 16)) {
			errorMsg = "密码为6-16位";
		}
		return errorMsg == null;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * A password goes under "password", an account under "user"; returns the same map.
	 */
	public Map fillParams(Map params) {
		// Every type other than NOTSEE_PASSWORD writes under "user", so two such rows filling one
		// map overwrite each other.
		params.put(type == InputType.NOTSEE_PASSWORD ? "password" : "user", getEtContent());
		return params;
	}

	public void setOnTextWatcherListener(InputTextListener listener) {
		this.listener = listener;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if (listener != null)
			listener.beforeChanged(s, start, count, after);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (listener != null)
			listener.onChanged(s, start, before, count);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The clear button's setText("") ends up here, which hides the button again; a disabled
		// edit text never shows it.
		ibClear.setVisibility(s.length() > 0 && editText.isEnabled() ? VISIBLE : GONE);
		if (listener != null)
			listener.afterChanged(s);
	}

	@Override
	public void onClick(View v) {
		editText.setText("");
	}
}
