/*
 * Two sinks for text shown to the user: one for success messages, one for errors.
 */
package com.lansanex.consumer.guard.weibo;

public abstract class AuthMessageHandler {
    public abstract void showMessage(String msg);

    public abstract void showError(String msg);
}
