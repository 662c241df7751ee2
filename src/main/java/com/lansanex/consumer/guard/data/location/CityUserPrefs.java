/*
 * Persists the signed-in user's profile and the chosen city name in two private SharedPreferences
 * files, "pref_user_info" and "pref_city_info", opened through the AppContext singleton. Saving
 * writes every UserInfo field under its own key and commits synchronously. Loading rebuilds a
 * UserInfo only when the "show_name" key exists, so that key marks whether a profile was stored.
 * The city side keeps just the name, and reading it yields a CityInfo even before anything was
 * saved.
 */
package com.lansanex.consumer.guard.data.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.lansanex.consumer.guard.app.AppContext;
import com.lansanex.consumer.guard.entity.CityInfo;
import com.lansanex.consumer.guard.entity.UserInfo;

public class CityUserPrefs {
	
	/**
	 * Returns null when no profile was stored, so callers must check before dereferencing.
	 * Otherwise any missing key falls back to "" for strings or 0 for ints.
	 */
	public static UserInfo getUser() {
		SharedPreferences sharedPreferences = AppContext.getInstance().getSharedPreferences("pref_user_info", Context.MODE_PRIVATE);
        UserInfo userInfo = null;
        // "show_name" serves as the presence flag because saveUser writes it in the same commit as
        // every other field.
        if (sharedPreferences.contains("show_name")) {
            userInfo = new UserInfo();
            userInfo.showName = sharedPreferences.getString("show_name", "");
            userInfo.loginEmail = sharedPreferences.getString("login_email", "");
            userInfo.uid = sharedPreferences.getString("user_id", "");
            userInfo.avatarUrl = sharedPreferences.getString("image_url", "");
            userInfo.gender = sharedPreferences.getInt("gender", 0);
            userInfo.areaName = sharedPreferences.getString("area_name", "");
            userInfo.loginMobile = sharedPreferences.getString("login_mobile", "");
            userInfo.utype = sharedPreferences.getString("utype", "");
            userInfo.state = sharedPreferences.getInt("state", 0);
            userInfo.qid = sharedPreferences.getString("qid", "");
            userInfo.nickname = sharedPreferences.getString("nickname", "");
            userInfo.email = sharedPreferences.getString("email", "");
            userInfo.emailStatus = sharedPreferences.getInt("email_status", 0);
            userInfo.areaId = sharedPreferences.getInt("area_id", 0);
            userInfo.vip = sharedPreferences.getInt("vip", 0);
            userInfo.webSign = sharedPreferences.getString("web_sign", "");
            userInfo.province = sharedPreferences.getString("province", "");
        }
        return userInfo;
	}
    /**
     * A null user returns false without touching storage. Otherwise the result is whatever
     * commit() reports.
     */
    public static boolean saveUser(UserInfo userInfo) {
        boolean result = false;
        if (userInfo != null) {
            SharedPreferences sharedPreferences = AppContext.getInstance().getSharedPreferences("pref_user_info", Context.MODE_PRIVATE);
            Editor editor = sharedPreferences.edit();
            editor.putString("show_name", userInfo.showName);
            editor.putString("login_email", userInfo.loginEmail);
            editor.putString("user_id", userInfo.uid);
            editor.putString("image_url", userInfo.avatarUrl);
            editor.putInt("gender", userInfo.gender);
            editor.putString("area_name", userInfo.areaName);
            editor.putString("login_mobile", userInfo.loginMobile);
            editor.putString("utype", userInfo.utype);
            editor.putInt("state", userInfo.state);
            editor.putString("qid", userInfo.qid);
            editor.putString("nickname", userInfo.nickname);
            editor.putString("email", userInfo.email);
            editor.putInt("email_status", userInfo.emailStatus);
            editor.putInt("area_id", userInfo.areaId);
            editor.putInt("vip", userInfo.vip);
            editor.putString("web_sign", userInfo.webSign);
            editor.putString("province", userInfo.province);
            // commit() writes to disk on the calling thread and returns whether the write
            // succeeded. That flag becomes the method's result.
            result = editor.commit();
        }
        return result;
    }
	/**
	 * Stores only the city name in its own preferences file.
	 */
	public static boolean saveCity(CityInfo city) {
		 // The city file is separate from the user file. The city must be non-null, since its name
		 // field is read directly.
		 SharedPreferences sharedPreferences = AppContext.getInstance().getSharedPreferences("pref_city_info", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString("city_name", city.name);
        return editor.commit();
	}
	/**
	 * Never returns null. With nothing saved the name is "", so callers should test the name
	 * rather than the object.
	 */
	public static CityInfo getCity() {
		SharedPreferences share = AppContext.getInstance().getSharedPreferences("pref_city_info",Context.MODE_PRIVATE);
		String cityName = share.getString("city_name", "");
		CityInfo info = new CityInfo();
		info.name = cityName;
		return info;
	}
}
