/*
 * Saves, reads and wipes a single login token in the "com_lansanex_android" preferences file,
 * opened through whichever Context the caller passes. All three methods open the same file, so
 * clearToken removes every key in it, not only "token".
 */
package com.lansanex.consumer.guard.data.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.lansanex.consumer.guard.entity.TokenInfo;

public class TokenPrefs {
	/**
	 * Always returns an object; its token is null when no token was saved.
	 */
	public static TokenInfo getToken(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(
				"com_lansanex_android", Context.MODE_APPEND);
		TokenInfo info = new TokenInfo();
		info.token = sp.getString("token", null);
		return info;
	}
	/**
	 * The token object must be non-null. A null token field removes the key, after which getToken
	 * reads null.
	 */
	public static void saveToken(Context ctx,TokenInfo token){
		SharedPreferences sp = ctx.getSharedPreferences("com_lansanex_android", Context.MODE_APPEND);
		Editor editor = sp.edit();
		editor.putString("token", token.token);
		editor.commit();
	}
	public static void clearToken(Context ctx){
		SharedPreferences sp = ctx.getSharedPreferences("com_lansanex_android", Context.MODE_APPEND);
		Editor editor = sp.edit();
		// clear() empties the whole file, so any other key stored there is lost as well.
		editor.clear();
		editor.commit();
	}
}
