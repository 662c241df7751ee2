/*
 * Base for this package's dialog fragments. It removes the title area in onCreate, makes a shown
 * dialog cancelable by back press or an outside touch once the activity is created, and logs its
 * destruction through VolleyLog. The subclasses here call super in these callbacks to keep this
 * setup.
 */
package com.lansanex.consumer.guard.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyLog;

public class BaseDialogFragment extends DialogFragment {

	final static String TAG = BaseDialogFragment.class.getName();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getDialog() is null when the fragment is not shown as a dialog, so the flags are set
		// only when a dialog exists.
		if (null != getDialog()) {
			getDialog().setCancelable(true);
			getDialog().setCanceledOnTouchOutside(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		VolleyLog.d(TAG, "DialogFragment onDestroy");
	}
}
