/*
 * A ListView that, unless scrolling is switched on, measures itself tall enough to show every row,
 * for use inside a scrolling parent.
 */
package com.lansanex.consumer.guard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class NonScrollListView extends ListView {

    /**
     * This defaults to false, so the list is expanded until setScroll(true) is called.
     */
    private boolean scrollEnabled;

    public NonScrollListView(Context context) {
        this(context, null);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NonScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!scrollEnabled) {
            // Integer.MAX_VALUE >> 2 is a very large size that still fits MeasureSpec's size bits.
            // With AT_MOST, ListView grows to the full height of all rows.
            int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
