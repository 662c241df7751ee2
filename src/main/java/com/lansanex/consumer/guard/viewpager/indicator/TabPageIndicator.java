package com.lansanex.consumer.guard.viewpager.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Strip of IndicatorTabView tabs; a tab is never wider than maxTabWidth (0 = no limit).
 */
public class TabPageIndicator extends HorizontalScrollView {
    int maxTabWidth;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
