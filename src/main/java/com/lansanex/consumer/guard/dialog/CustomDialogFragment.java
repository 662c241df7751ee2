/*
 * Builds a bottom-anchored dialog as wide as the screen around a content view that each subclass
 * supplies through createContentView. onCreateDialog delegates to createDialog, so the fragment is
 * attached and getActivity() is usable when the view is made. The dialog is cancelable and closes
 * on an outside touch.
 */
package com.lansanex.consumer.guard.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.app.AppContext;

public abstract class CustomDialogFragment extends DialogFragment {

	public abstract View createContentView();

	public Dialog createDialog() {
		View contentView = this.createContentView();
		Dialog dialog = new CustomDialog(this, getActivity(), R.style.CommonDialogStyle);
		WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		wl.x = 0;
		// Gravity BOTTOM with this offset from AppContext's screen height places the window; its
		// width comes from the content view's minimum width set below.
		wl.y = -AppContext.getInstance().getScreenHeight();
		wl.gravity = Gravity.BOTTOM;
		contentView.setMinimumWidth(AppContext.getInstance().getScreenWidth());
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(contentView);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return createDialog();
	}
}
