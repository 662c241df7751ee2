// Stand-in for the Weibo SDK's Oauth2AccessToken (the outside Weibo SDK is not served by any registry).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid = "", token = "";
    private long expiresTime;

    /** Reads a sign-in answer: uid, access_token and expires_in (seconds from now). */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        if (values == null) return t;
        t.setUid(values.getString("uid", ""));
        t.setToken(values.getString("access_token", ""));
        String expiresIn = values.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn))
            t.setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
        return t;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    public String getUid() { return uid; }

    public void setUid(String uid) { this.uid = uid; }

    public String getToken() { return token; }

    public void setToken(String token) { this.token = token; }

    public long getExpiresTime() { return expiresTime; }

    public void setExpiresTime(long expiresTime) { this.expiresTime = expiresTime; }
}
