/*
 * Defines a no-argument callback; implementers supply onAction to run on demand.
 */
package com.lansanex.consumer.guard.ui.activitys;

public interface ActionCallback {
    public void onAction();
}
