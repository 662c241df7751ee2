/*
 * Converts between dp, sp and pixels using the display metrics of the application instance.
 */
package com.lansanex.consumer.guard.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.lansanex.consumer.guard.app.AppContext;

/**
 * Unit conversions with the screen metrics of the application.
 */
public class DensityUtils {

    private static DisplayMetrics metrics() {
        return AppContext.getInstance().getResources().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds instead of truncating: 10dp at density 1.5 gives
        // 15, and 1dp gives 2.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int pxToDp(float px) {
        // Same rounding in reverse: 15px at density 1.5 gives 10.
        return (int) (px / metrics().density + 0.5f);
    }

    public static float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics());
    }
}
