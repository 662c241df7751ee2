/*
 * A Dialog built by CustomDialogFragment that, when created, resizes its window for the soft
 * keyboard and starts with the keyboard hidden.
 */
package com.lansanex.consumer.guard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

class CustomDialog extends Dialog {
	/**
	 * The fragment that created this dialog.
	 */
	final CustomDialogFragment fragment;

	protected CustomDialog(CustomDialogFragment customDialogFragment, Context context, int theme) {
		super(context, theme);
		this.fragment = customDialogFragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

}
