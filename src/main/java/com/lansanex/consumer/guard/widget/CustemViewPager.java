/*
 * A plain ViewPager that also implements Predicate, and its check always returns true.
 */
package com.lansanex.consumer.guard.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.lansanex.consumer.guard.callback.Predicate;

public class CustemViewPager extends ViewPager implements Predicate{

	public CustemViewPager(Context context) {
		this(context, null);
	}

	public CustemViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean check() {
		// No state is consulted, so the answer is the same on every page and at every scroll
		// offset.
		return true;
	}
}
