/*
 * Tab placements, Bottom or Top, each with an integer code; fromValue returns the matching
 * placement, or null for an unknown code.
 */
package com.lansanex.consumer.guard.viewpager.indicator;

public enum TabPosition {
    Bottom(0), Top(1);

    public final int value;

    private TabPosition(int value) {
        this.value = value;
    }

    public static TabPosition fromValue(int value) {
        for (TabPosition position : TabPosition.values()) {
            if (position.value == value)
                return position;
        }
        return null;
    }
}
