/*
 * A GridView that always measures itself tall enough to show every item, so it has nothing to
 * scroll inside a ScrollView.
 */
package com.lansanex.consumer.guard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 不需要滚动（在ScrollView中）的GridView
 */
public class NoneScrollGridView extends GridView {

	public NoneScrollGridView(Context context) {
		super(context);
	}

	public NoneScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoneScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a huge size that still fits MeasureSpec's size bits lets GridView
		// report its full content height.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
