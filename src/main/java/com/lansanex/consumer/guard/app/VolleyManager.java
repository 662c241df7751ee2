/*
 * Lazy singleton that creates one Volley request queue on first use and returns that same queue to
 * every later caller.
 */
package com.lansanex.consumer.guard.app;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's single Volley request queue.
 */
public class VolleyManager {
    private static VolleyManager instance;
    private RequestQueue requestQueue;

    public static synchronized VolleyManager getInstance() {
        if (instance == null) {
            instance = new VolleyManager();
        }
        return instance;
    }

    public synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // Built from the application context, so the queue keeps no activity alive; the
            // context passed on any later call is ignored.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
