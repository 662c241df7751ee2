/*
 * Receives the new on/off state each time something is toggled.
 */
package com.lansanex.consumer.guard.callback;

public interface ToggleListener {
    void onToggle(boolean isOn);
}
