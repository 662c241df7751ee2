// Stand-in for the Weibo SDK's RequestListener, the callbacks of an open-API call (the outside Weibo SDK is not served by any registry).
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public interface RequestListener {
    void onComplete(String response);

    void onComplete4binary(ByteArrayOutputStream response);

    void onIOException(IOException e);

    void onError(WeiboException e);
}
