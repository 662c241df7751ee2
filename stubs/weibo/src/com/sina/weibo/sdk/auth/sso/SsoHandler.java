// Stand-in for the Weibo SDK's SsoHandler: signs the local stand-in Weibo account in at once (no Weibo client here).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {
    /** The uid of the stand-in account that signs in. */
    public static String uid = "1000000001";

    public SsoHandler(Activity activity, WeiboAuth auth) {
    }

    /** Hands the listener what a real sign-in returns: uid, a fresh access_token and expires_in. */
    public void authorize(WeiboAuthListener listener) {
        Bundle values = new Bundle();
        values.putString("uid", uid);
        values.putString("access_token", UUID.randomUUID().toString());
        values.putString("expires_in", String.valueOf(7 * 24 * 3600));
        listener.onComplete(values);
    }

    /** The sign-in finishes inside authorize(), so no activity result is awaited. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
