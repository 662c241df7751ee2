/*
 * Keeps one process-wide manager for Weibo login. login builds a WeiboAuth and an SsoHandler for
 * the given activity and starts authorization. The activity must then pass its onActivityResult
 * arguments to this manager's onActivityResult so the handler can finish and call the listener.
 * isAuthorized checks the stored token. Before any login the handler is null, and forwarding a
 * result does nothing.
 */
package com.lansanex.consumer.guard.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WeiboAuthManager {

	static WeiboAuthManager instance;

	private WeiboAuth weiboAuth;

	private SsoHandler ssoHandler;

	private WeiboAuthManager() {
	}

	public static WeiboAuthManager getInstance() {
		// Creation is synchronized so that concurrent first calls build only one instance.
		synchronized (WeiboAuthManager.class) {
			if (instance == null) {
				instance = new WeiboAuthManager();
			}
		}
		return instance;
	}

	/**
	 * Clears the shared instance, so the next getInstance call builds a new manager without the
	 * earlier handlers.
	 */
	public void reset() {
		instance = null;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// SSO 授权回调
		if (ssoHandler != null)
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	}

	/**
	 * 通过SSO方式登录授权
	 */
	public void login(Activity activity, WeiboAuthListener listener) {
		final String APP_KEY = "YOUR_WEIBO_APP_KEY";
		final String REDIRECT_URL = "http://www.weibo.com";
		final String SCOPE = "email,direct_messages_read,direct_messages_write,"
				+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
				+ "follow_app_official_microblog," + "invitation_write";

		// Both handlers are made for the activity that logs in now, so its result reaches it and
		// no earlier activity is kept.
		weiboAuth = new WeiboAuth(activity, APP_KEY, REDIRECT_URL, SCOPE);
		ssoHandler = new SsoHandler(activity, weiboAuth);
		ssoHandler.authorize(listener);
	}

	public boolean isAuthorized(Context context) {
		Oauth2AccessToken accessToken = WeiboTokenStore.load(context);
		// load returns null only for a null context; otherwise isSessionValid decides on the
		// stored token, or on the empty one built when nothing was saved.
		return accessToken == null ? false : accessToken.isSessionValid();
	}
}
