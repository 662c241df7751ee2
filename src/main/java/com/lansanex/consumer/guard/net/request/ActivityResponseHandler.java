/*
 * Volley success and error listener tied to an Activity, where both paths return silently once the
 * Activity is finishing. Successful JSON goes to onSuccess. Errors go first to handleException,
 * and only when it returns false is a NetworkErrors message toasted.
 */
package com.lansanex.consumer.guard.net.request;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lansanex.consumer.guard.util.NetworkErrors;
import com.lansanex.consumer.guard.util.ToastUtils;

import org.json.JSONObject;

public abstract class ActivityResponseHandler implements Response.Listener<JSONObject>,
        Response.ErrorListener {
    public Activity activity;

    public ActivityResponseHandler(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity != null && activity.isFinishing()) {
            return;
        }
        // Subclasses return true to claim the error and suppress the default toast.
        if (handleException(error)) {
            return;
        }
        String message = NetworkErrors.getErrorMessage(error);
        ToastUtils.showToast(activity, message);
    }

    public abstract void onSuccess(JSONObject response);

    public abstract boolean handleException(Exception error);

    @Override
    public void onResponse(JSONObject response) {
        if (activity != null && activity.isFinishing()) {
            return;
        }
        onSuccess(response);
    }

}
