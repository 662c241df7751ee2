/*
 * Reply handler for the mode-4 bind-phone request built by
 * PhoneFindPasswordFragment.submitBindPhone. On success it writes the fragment's phone into the
 * saved user's login mobile and finishes the host activity; otherwise it toasts the server's error
 * message.
 */
package com.lansanex.consumer.guard.ui.account;

import android.app.Activity;

import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.response.SimpleResponse;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.util.ToastUtils;

import org.json.JSONObject;

class BindPhoneCallback extends ActivityResponseHandler {
	final PhoneFindPasswordFragment fragment;
	BindPhoneCallback(PhoneFindPasswordFragment fragment,
			Activity activity) {
		super(activity);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject response) {
		SimpleResponse info = new SimpleResponse(response);
		if (info.isSuccess()) {
	        UserInfo user = CityUserPrefs.getUser();
	        user.loginMobile = fragment.phone;
	        CityUserPrefs.saveUser(user);
	        fragment.getActivity().finish();
		} else {
			ToastUtils.showToast(fragment.getActivity(), info.getErrmsg());
		}
		// The dialog is dismissed on both branches, which closes the dialog that submit opened
		// before the request and also fires the fragment's onDismiss, which cancels httpRequest.
		fragment.progressDialog.dismiss();
	}
	@Override
	public boolean handleException(Exception e) {
		fragment.progressDialog.dismiss();
		// Unlike SubmitCallback, this shows no failure toast and returns false.
		return false;
	}
}
