package com.lansanex.consumer.guard.util;

import android.content.Context;
import android.widget.Toast;

import com.lansanex.consumer.guard.app.AppContext;

public class ToastUtils {

    /**
     * A null context falls back to the application.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context != null ? context : AppContext.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
