/*
 * Volley POST request whose params map is sent as the request parameters and whose reply body is
 * parsed into a JSONObject. Volley calls parseNetworkResponse off the main thread, turning the
 * bytes into a success or a ParseError. It then hands a success to deliverResponse, which passes
 * it to the listener if one was given.
 */
package com.lansanex.consumer.guard.net.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPostRequest extends Request {
    private final Response.Listener listener;
    private Map params;

    public JsonPostRequest(String url, Map params,
                           Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        Response result;
        try {
            // Decodes using the charset named in the response headers, falling back to Volley's
            // default when none is given.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            result = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    protected void deliverSuccess(JSONObject response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected void deliverResponse(Object response) {
        // The cast holds because parseNetworkResponse only produces JSONObject successes.
        this.deliverSuccess((JSONObject) response);

    }

    @Override
    protected Map getParams() {
        return this.params;
    }

}
