package com.lansanex.consumer.guard.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values in the app's one general preferences file.
 */
public class PrefsUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pref_app", Context.MODE_PRIVATE);
    }

    /**
     * Returns -1 when nothing is stored under the key.
     */
    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, -1);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    /**
     * A null value removes the key.
     */
    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }
}
