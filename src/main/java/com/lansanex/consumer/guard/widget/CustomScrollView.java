/*
 * A ScrollView that passes each over-scroll position to an optional listener and, as a Predicate,
 * reports whether it is scrolled exactly to the top.
 */
package com.lansanex.consumer.guard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.lansanex.consumer.guard.callback.Predicate;

public class CustomScrollView extends ScrollView implements Predicate{
	private OverScrollListener overScrollListener;
	public CustomScrollView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	@Override
	public void computeScroll() {
		super.computeScroll();
	}
	
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
	    super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

	    // Without a listener the event is ignored and nothing is logged.
	    if (overScrollListener!=null) {
	        overScrollListener.onOverScrolled(scrollX, scrollY);
	        com.android.volley.VolleyLog.d("CustomScrollView", "onOverScrolled scrollY :" + scrollY + " clampedY: " + clampedY);
	    }

	}
	
    @Override
	public boolean check() {
		// Only an offset of exactly 0 counts, so even a one-pixel downward scroll makes this
		// false.
		return getScrollY() == 0;
	}
    
	public void setOnScrollViewStateListener(OverScrollListener listener) {
        this.overScrollListener = listener;
    }

}
