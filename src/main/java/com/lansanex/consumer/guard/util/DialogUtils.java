/*
 * Builds progress dialogs. The shorter overloads fill in a default message and cancelable true,
 * then defer to the three-argument form.
 */
package com.lansanex.consumer.guard.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress dialogs are returned unshown; callers call show().
 */
public class DialogUtils {

    public static ProgressDialog createProgressDialog(Context context) {
        return createProgressDialog(context, "请稍后...");
    }

    public static ProgressDialog createProgressDialog(Context context, String message) {
        return createProgressDialog(context, message, true);
    }

    public static ProgressDialog createProgressDialog(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // Outside touches never close the dialog; the back key cancels it only when cancelable is
        // true.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
