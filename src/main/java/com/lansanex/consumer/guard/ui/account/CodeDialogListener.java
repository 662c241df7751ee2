/*
 * Acts on the choice in the dialog that handleCodeError shows for errno 404 or 403. Confirming
 * reopens HomeActivity through openHome. For an unregistered phone (404) the extras start
 * registration, and for an already registered one (403) they start login. Cancelling does nothing.
 */
package com.lansanex.consumer.guard.ui.account;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lansanex.consumer.guard.dialog.AlertDialogListener;

/**
 * errno is the server error (404 or 403) that decided the dialog's text.
 */
class CodeDialogListener implements AlertDialogListener {

	final PhoneFindPasswordFragment owner;
	private int errno;

	public CodeDialogListener(PhoneFindPasswordFragment owner, int errno) {
		this.owner = owner;
		this.errno = errno;
	}

	@Override
	public void onPositive(DialogFragment dialog) {
		if (errno == 404) {
			Bundle bundle = new Bundle();
			bundle.putString("phone_num", owner.phone);
			bundle.putString("open_register", owner.phone);
			bundle.putBoolean("extra_phone_register", true);
			owner.openHome(bundle);
		} else if (errno == 403) {
			Bundle bundle = new Bundle();
			bundle.putString("user", owner.phone);
			bundle.putString("open_login", owner.phone);
			owner.openHome(bundle);
		}
	}

	@Override
	public void onNegative(DialogFragment dialog) {

	}
}
