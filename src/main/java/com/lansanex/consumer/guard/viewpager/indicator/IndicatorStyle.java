/*
 * Indicator styles, each with an integer code; fromValue maps a code back to its style, or returns
 * null when no style matches.
 */
package com.lansanex.consumer.guard.viewpager.indicator;

public enum IndicatorStyle {
    None(0), Triangle(1), Underline(2);

    public final int value;

    private IndicatorStyle(int value) {
        this.value = value;
    }

    public static IndicatorStyle fromValue(int value) {
        for (IndicatorStyle style : IndicatorStyle.values()) {
            if (style.value == value)
                return style;
        }
        return null;
    }
}
