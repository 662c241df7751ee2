/*
 * Shows a no-title alert with a message, two buttons and an optional text input, and reports which
 * button was pressed to an AlertDialogListener. The static factories pack texts, drawable ids and
 * color resource ids into the arguments Bundle. onCreate copies them into fields, and
 * onActivityCreated applies them to the views; it runs after onCreateView has inflated the layout.
 * A click calls the listener and then dismisses the dialog. The settings live in the arguments, so
 * they are read again when the fragment is recreated, but the listener from setListener is held
 * only in a field.
 */
package com.lansanex.consumer.guard.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;

import android.app.Dialog;

/**
 * 提示对话框
 */
public class AlertDialogFragment extends BaseDialogFragment implements View.OnClickListener {

	/**
	 * Filled from the arguments in onCreate; these stay null, 0 or false when no arguments were
	 * set.
	 */
	private String content;
	private String positiveText;
	private String negativeText;
	private boolean showInput;
	/** positive 和negative按钮背景，文字颜色也定义了两套 */
	private int positiveBgId;
	private int negativeBgId;
	private int positiveTextColorId;
	private int negativeTextColorId;
	private AlertDialogListener listener;
	private EditText inputView;

	/**
	 * Same as newInstanceWithInput with showInput false, so the input container is left as the
	 * layout defines it.
	 */
	public static AlertDialogFragment newInstance(String content, String positiveText, String negativeText) {
		return newInstanceWithInput(content, positiveText, negativeText, false);
	}

	/**
	 * Both buttons get the same default background and text color; only the texts and showInput
	 * vary between calls.
	 */
	public static AlertDialogFragment newInstanceWithInput(String content, String positiveText, String negativeText,
			boolean showInput) {
		AlertDialogFragment alertDialog = new AlertDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("content", content);
		bundle.putString("ptxt", positiveText);
		bundle.putString("ntxt", negativeText);
		bundle.putInt("p_bg_id", R.drawable.btn_dialog_exit);
		bundle.putInt("n_bg_id", R.drawable.btn_dialog_exit);
		bundle.putInt("p_txt_color_id", R.color.COLOR_525252);
		bundle.putInt("n_txt_color_id", R.color.COLOR_525252);
		bundle.putBoolean("show_input", showInput);
		alertDialog.setArguments(bundle);
		return alertDialog;
	}

	/**
	 * Expects at least seven strings in this order: content, positive text, negative text, then
	 * positive background, negative background, positive text color and negative text color, each
	 * id as a decimal string. Fewer strings throw ArrayIndexOutOfBoundsException, and an id that
	 * is not a number throws NumberFormatException. No "show_input" is stored, so onCreate reads
	 * false for it.
	 */
	public static AlertDialogFragment newInstanceFromArgs(String... args) {
		AlertDialogFragment alertDialog = new AlertDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("content", args[0]);
		bundle.putString("ptxt", args[1]);
		bundle.putString("ntxt", args[2]);
		bundle.putInt("p_bg_id", Integer.valueOf(args[3]).intValue());
		bundle.putInt("n_bg_id", Integer.valueOf(args[4]).intValue());
		bundle.putInt("p_txt_color_id", Integer.valueOf(args[5]).intValue());
		bundle.putInt("n_txt_color_id", Integer.valueOf(args[6]).intValue());
		alertDialog.setArguments(bundle);
		return alertDialog;
	}

	public void setListener(AlertDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views can be looked up here because onCreateView has already returned the inflated
		// layout; super has made the dialog cancelable, including by an outside touch.
		final TextView contentView = (TextView) getView().findViewById(R.id.tv_content);
		final Button positiveButton = (Button) getView().findViewById(R.id.btn_positive);
		final Button negativeButton = (Button) getView().findViewById(R.id.btn_negative);
		View inputViewContainer = getView().findViewById(R.id.container_input);
		inputView = (EditText) getView().findViewById(R.id.et_content);
		// The container is shown only on request; otherwise it keeps the visibility set in the
		// layout.
		if (showInput) {
			inputViewContainer.setVisibility(View.VISIBLE);
		}
		contentView.setText(content);
		positiveButton.setText(positiveText);
		negativeButton.setText(negativeText);
		positiveButton.setBackgroundResource(positiveBgId);
		negativeButton.setBackgroundResource(negativeBgId);
		// The stored ids are color resources, so they are resolved through getResources() before
		// being set as colors.
		positiveButton.setTextColor(getResources().getColor(positiveTextColorId));
		negativeButton.setTextColor(getResources().getColor(negativeTextColorId));
		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both the callback and dismiss() run only when a listener is set.
		if (listener != null) {
			switch (v.getId()) {
			case R.id.btn_positive:
				listener.onPositive(this);
				break;
			case R.id.btn_negative:
				listener.onNegative(this);
				break;
			}
			// Runs after the callback, so the listener receives the dialog before it is dismissed.
			dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		if (getArguments() != null) {
			content = getArguments().getString("content");
			positiveText = getArguments().getString("ptxt");
			negativeText = getArguments().getString("ntxt");
			positiveBgId = getArguments().getInt("p_bg_id");
			negativeBgId = getArguments().getInt("n_bg_id");
			positiveTextColorId = getArguments().getInt("p_txt_color_id");
			negativeTextColorId = getArguments().getInt("n_txt_color_id");
			showInput = getArguments().getBoolean("show_input");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the dialog window hosts the returned view.
		return inflater.inflate(R.layout.alert_dialog_layout, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
