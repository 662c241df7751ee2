/*
 * Weibo auth listener for LoginActivity. A success message is logged, the saved Weibo token is
 * read back, and the app login is started with that token. An error message is logged and shown as
 * a toast.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.Activity;

import com.android.volley.VolleyLog;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.lansanex.consumer.guard.weibo.SimpleAuthListener;
import com.lansanex.consumer.guard.weibo.WeiboTokenStore;
import com.lansanex.consumer.guard.util.ToastUtils;

class LoginCallback extends SimpleAuthListener {
    final LoginActivity loginActivity;

    LoginCallback(LoginActivity activity, Activity ctx) {
        super(ctx);
        loginActivity = activity;
    }

    @Override
    public void showMessage(String msg) {
        VolleyLog.d(loginActivity.className, msg);
        // The token is read from WeiboTokenStore, not taken from msg, so it must already be stored
        // by the time this runs.
        Oauth2AccessToken accessToken = WeiboTokenStore.load(loginActivity);
        loginActivity.loginWithToken(accessToken.getToken());
    }

    @Override
    public void showError(String msg) {
        // Errors are both logged under the activity's className and shown to the user.
        VolleyLog.d(loginActivity.className, msg);
        ToastUtils.showToast(loginActivity, msg);
    }
}
