/*
 * Handles Weibo login results. A valid token from onComplete is stored through WeiboTokenStore and
 * a success message goes to showMessage. An invalid token, a cancel or an SDK exception goes to
 * showError. Subclasses supply both show methods from AuthMessageHandler.
 */
package com.lansanex.consumer.guard.weibo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyLog;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.lansanex.consumer.guard.R;

public abstract class SimpleAuthListener extends AuthMessageHandler implements WeiboAuthListener {

	private Activity activity;

	public SimpleAuthListener(Activity activity) {
		this.activity = activity;
	}

	private void handleResponse(Bundle values) {
		VolleyLog.d("AuthSimpleResponse", "onComplete");
		Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
		// A bundle without a valid session may still carry a "code", which is appended after a
		// line break. For example, code "x1" gives the failure text, a newline and "Obtained the
		// code: x1".
		if (token.isSessionValid()) {
			WeiboTokenStore.save(activity, token);
			showMessage(activity.getString(R.string.weibosdk_toast_auth_success));
		} else {
			String code = values.getString("code");
			String message = activity.getString(R.string.weibosdk_toast_auth_failed);
			if (!TextUtils.isEmpty(code)) {
				message = message + "\nObtained the code: " + code;
			}
			showError(message);
		}
	}

	@Override
	public void onCancel() {
		showError("auth cancel");
	}

	@Override
	public void onComplete(Bundle values) {
		handleResponse(values);
	}

	@Override
	public void onWeiboException(WeiboException e) {
		showError(e.getMessage());
	}
}
