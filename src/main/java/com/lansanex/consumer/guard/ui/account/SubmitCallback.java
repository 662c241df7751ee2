/*
 * Reply handler shared by the code-login, register and change-password requests. A success reply
 * is parsed as a user and saved, home is opened, and then a success toast is shown; any other
 * reply goes to handleCodeError. Exceptions show the mode's failure toast and return true. The
 * progress dialog is dismissed on every path.
 */
package com.lansanex.consumer.guard.ui.account;

import android.app.Activity;

import com.lansanex.consumer.guard.response.UserInfoResponse;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;

import org.json.JSONObject;

class SubmitCallback extends ActivityResponseHandler {
	final PhoneFindPasswordFragment fragment;
	SubmitCallback(PhoneFindPasswordFragment fragment, Activity activity) {
		super(activity);
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(JSONObject response) {
		UserInfoResponse info = new UserInfoResponse(response);
		if (info.isSuccess()) {
			fragment.onLoginSuccess(info);
			fragment.showSuccessToast();
		} else {
			fragment.handleCodeError(info);
		}
		fragment.progressDialog.dismiss();
	}
	@Override
	public boolean handleException(Exception e) {
		fragment.showFailureToast();
		fragment.progressDialog.dismiss();
		return true;
	}
}
