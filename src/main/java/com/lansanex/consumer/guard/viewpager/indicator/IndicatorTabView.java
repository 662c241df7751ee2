/*
 * A text tab for a TabPageIndicator, styled from the vpiTabPageIndicatorStyle theme attribute,
 * which records its page index and caps its measured width at the indicator's maxTabWidth.
 */
package com.lansanex.consumer.guard.viewpager.indicator;

import android.content.Context;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;

class IndicatorTabView extends TextView {
    int index; // Page index of this tab.
    final TabPageIndicator indicator;

    public IndicatorTabView(TabPageIndicator indicator, Context context) {
        super(context, null, R.attr.vpiTabPageIndicatorStyle);
        this.indicator = indicator;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Limit the width to the indicator's maximum tab width.
        if (indicator.maxTabWidth > 0 && this.getMeasuredWidth() > indicator.maxTabWidth) {
            // The tab is measured a second time with an exact width so that it lays out at
            // maxTabWidth; a zero or negative maxTabWidth keeps the first measurement.
            super.onMeasure(MeasureSpec.makeMeasureSpec(indicator.maxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }
}
