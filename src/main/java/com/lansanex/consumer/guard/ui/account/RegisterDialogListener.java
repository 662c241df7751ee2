/*
 * Handles the buttons of the already-registered dialog from handleRegisterError. Positive passes
 * the entered account as both "user" and "open_login" to startHome; negative does nothing.
 */
package com.lansanex.consumer.guard.ui.account;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lansanex.consumer.guard.dialog.AlertDialogListener;

class RegisterDialogListener implements AlertDialogListener {

	final RegisterFragment fragment;

	RegisterDialogListener(RegisterFragment registerfragment) {
		super();
		fragment = registerfragment;
	}

	@Override
	public void onNegative(DialogFragment dialogfragment) {
	}

	@Override
	public void onPositive(DialogFragment dialogfragment) {
		Bundle bundle = new Bundle();
		bundle.putString("user", fragment.phoneInput.getEtContent());
		bundle.putString("open_login", fragment.phoneInput.getEtContent());
		fragment.startHome(bundle);
	}
}
