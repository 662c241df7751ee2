package com.lansanex.consumer.guard.data.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.lansanex.consumer.guard.entity.LabelInfo;

public class TokenPrefs {
	/**
	 * Always returns an object; its label is null when no token was saved.
	 */
	public static LabelInfo getToken(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(
				"com_lansanex_android", Context.MODE_APPEND);
		LabelInfo info = new LabelInfo();
		info.label = sp.getString("token", null);
		return info;
	}
	public static void saveToken(Context ctx,LabelInfo token){
		SharedPreferences sp = ctx.getSharedPreferences("com_lansanex_android", Context.MODE_APPEND);
		Editor editor = sp.edit();
		editor.putString("token", token.label);
		editor.commit();
	}
	public static void clearToken(Context ctx){
		SharedPreferences sp = ctx.getSharedPreferences("com_lansanex_android", Context.MODE_APPEND);
		Editor editor = sp.edit();
		// Clears every key in this preferences file, not just the token.
		editor.clear();
		editor.commit();
	}
}
