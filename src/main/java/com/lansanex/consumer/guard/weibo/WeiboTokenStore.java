/*
 * Saves, loads and clears a Weibo access token as three entries, "uid", "access_token" and
 * "expires_in", in the "com_weibo_sdk_android" shared preferences file. Each method does nothing
 * when the context is null; load returns null in that case.
 */
package com.lansanex.consumer.guard.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in shared preferences.
 */
public class WeiboTokenStore {

    public static Oauth2AccessToken load(Context context) {
        if ( context == null )
            return null;

        // With nothing saved, the token gets an empty uid, an empty token and an expiry of 0
        // instead of being null.
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences pref = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        token.setUid(pref.getString("uid", ""));
        token.setToken(pref.getString("access_token", ""));
        token.setExpiresTime(pref.getLong("expires_in", 0));
        return token;
    }

    public static void save(Context context, Oauth2AccessToken token) {
        if ( context == null || token == null )
            return;

        SharedPreferences.Editor editor = context.getSharedPreferences(
                "com_weibo_sdk_android", Context.MODE_APPEND).edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        // "expires_in" holds the value from getExpiresTime, and load sets it back with
        // setExpiresTime.
        editor.putLong("expires_in", token.getExpiresTime());
        // commit writes to storage before returning.
        editor.commit();
    }

    public static void clear(Context context) {
        if ( context == null )
            return;

        SharedPreferences.Editor editor = context.getSharedPreferences(
                "com_weibo_sdk_android", Context.MODE_APPEND).edit();
        // Removes every entry in the file, not only the three token keys.
        editor.clear();
        editor.commit();
    }
}
