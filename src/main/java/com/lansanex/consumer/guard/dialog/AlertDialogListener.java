/*
 * Callbacks for the two buttons of AlertDialogFragment, each given the dialog that was clicked.
 */
package com.lansanex.consumer.guard.dialog;

import android.support.v4.app.DialogFragment;

/**
 * 提示对话框的监听器
 */
public interface AlertDialogListener {
	public void onPositive(DialogFragment dialog);

	public void onNegative(DialogFragment dialog);
}
