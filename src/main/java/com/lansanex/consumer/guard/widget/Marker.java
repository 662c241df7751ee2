package com.lansanex.consumer.guard.widget;

/**
 * Carries no members.
 */
public interface Marker {
}
