// Stand-in for the Weibo SDK's StatusesAPI: posts go to an in-memory record instead of Weibo (outside SDK, no registry).
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

public class StatusesAPI {
    /** Text of the last status posted, for tests to read. */
    public static volatile String lastPostedText;
    private static long lastId;
    private final Oauth2AccessToken token;

    public StatusesAPI(Oauth2AccessToken token) {
        this.token = token;
    }

    /** Posts a text status and answers the listener with the new status as JSON. */
    public void update(String content, String lat, String lon, RequestListener listener) {
        if (token == null || !token.isSessionValid()) {
            listener.onError(new WeiboException("invalid access_token"));
            return;
        }
        long id;
        synchronized (StatusesAPI.class) {
            lastPostedText = content;
            id = ++lastId;
        }
        listener.onComplete("{\"id\":" + id + ",\"text\":" + JSONObject.quote(content)
                + ",\"user\":{\"id\":" + JSONObject.quote(token.getUid()) + "}}");
    }
}
