package com.lansanex.consumer.guard.viewpager.indicator;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Underline indicator whose paint FadeRunnable fades out by fadeBy alpha per step when fades is on.
 */
public class UnderlinePageIndicator extends View {
    boolean fades;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int fadeBy;
    final Runnable fadeRunnable = new FadeRunnable(this);

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
