/*
 * Builds the update check request, adding the given version name to the check URL under the key
 * vnumber.
 */
package com.lansanex.consumer.guard.app;

import com.android.volley.toolbox.JsonObjectRequest;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;
import com.lansanex.consumer.guard.util.AppUtils;

/**
 * Builds the update check request; the reply is read by UpdateParser.
 */
public class VNumberRequests {

    public static JsonObjectRequest createUpdateRequest(String versionName, ActivityResponseHandler handler) {
        String url = AppUtils.buildUrl(ApiUrls.checkUpdateUrl, "vnumber", versionName);
        // A null body makes Volley send this as a GET, and the one handler receives both the reply
        // and any error.
        return new JsonObjectRequest(url, null, handler, handler);
    }
}
