/*
 * True when the device runs Android API level 14 or newer.
 */
package com.lansanex.consumer.guard.download.support;

import android.os.Build;

/**
 * 检查当前的系统版本。
 */

public class SdkVersionUtils {
    public static boolean isIceCreamSandwichOrLater() {
        return Build.VERSION.SDK_INT >= 14;
    }
}
