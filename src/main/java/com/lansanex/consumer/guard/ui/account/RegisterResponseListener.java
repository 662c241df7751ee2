/*
 * Handles the registration post response, with the activity passed to the base handler. The JSON
 * is wrapped in a UserInfoResponse, and its success flag decides between onRegisterSuccess and
 * handleRegisterError on the fragment.
 */
package com.lansanex.consumer.guard.ui.account;

import android.app.Activity;

import com.lansanex.consumer.guard.response.UserInfoResponse;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;

import org.json.JSONObject;

class RegisterResponseListener extends ActivityResponseHandler {

	final RegisterFragment fragment;

	RegisterResponseListener(RegisterFragment registerfragment, Activity activity) {
		super(activity);
		fragment = registerfragment;
	}

	@Override
	public boolean handleException(Exception exception) {
		return false;
	}

	@Override
	public void onSuccess(JSONObject jsonobject) {
		UserInfoResponse userinforesponse = new UserInfoResponse(jsonobject);
		if (userinforesponse.isSuccess())
			fragment.onRegisterSuccess(userinforesponse);
		else
			fragment.handleRegisterError(userinforesponse);
	}
}
