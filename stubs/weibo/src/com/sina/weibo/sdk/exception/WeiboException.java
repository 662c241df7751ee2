// Stand-in for the Weibo SDK's WeiboException (the outside Weibo SDK is not served by any registry).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
