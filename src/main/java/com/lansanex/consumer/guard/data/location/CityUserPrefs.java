package com.lansanex.consumer.guard.data.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Base64;

import com.lansanex.consumer.guard.app.AppContext;
import com.lansanex.consumer.guard.entity.ShopInfo;
import com.lansanex.consumer.guard.entity.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CityUserPrefs {
	
	public static UserInfo getUser() {
		SharedPreferences sharedPreferences = AppContext.getInstance().getSharedPreferences("pref_user_info", Context.MODE_PRIVATE);
        // Stays null when nothing was saved, so callers must handle a null user.
        UserInfo userInfo = null;
        // The whole user is kept serialized, so fields set by any screen come back.
        String saved = sharedPreferences.getString("user", null);
        if (saved != null) {
            try {
                userInfo = (UserInfo) new ObjectInputStream(new ByteArrayInputStream(
                        Base64.decode(saved, Base64.DEFAULT))).readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userInfo;
	}
    /**
     * Writes the whole user in one commit; returns false for a null user or when the commit fails.
     */
    public static boolean saveUser(UserInfo userInfo) {
        boolean result = false;
        if (userInfo != null) {
            SharedPreferences sharedPreferences = AppContext.getInstance().getSharedPreferences("pref_user_info", Context.MODE_PRIVATE);
            Editor editor = sharedPreferences.edit();
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(userInfo);
                out.close();
                editor.putString("user", Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
            } catch (IOException e) {
                return false;
            }
            // commit() writes synchronously and reports success, unlike apply().
            result = editor.commit();
        }
        return result;
    }
	/**
	 * Stores only the shop name as the city name in its own preferences file.
	 */
	public static boolean saveCity(ShopInfo city) {
		 SharedPreferences sharedPreferences = AppContext.getInstance().getSharedPreferences("pref_city_info", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putString("city_name", city.shopName);
        return editor.commit();
	}
	/**
	 * Never returns null: with nothing saved the name is an empty string.
	 */
	public static ShopInfo getCity() {
		SharedPreferences share = AppContext.getInstance().getSharedPreferences("pref_city_info",Context.MODE_PRIVATE);
		String cityName = share.getString("city_name", "");
		ShopInfo info = new ShopInfo();
		info.shopName = cityName;
		return info;
	}
}
