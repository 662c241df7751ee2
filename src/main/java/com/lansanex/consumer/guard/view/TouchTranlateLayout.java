/*
 * Handles the same show and hide header gesture by changing the header's top margin instead of
 * scrolling: margin 0 is fully shown and -headerHeight fully hidden. onInterceptTouchEvent decides
 * when a vertical drag begins, onTouchEvent tracks it through setHeaderScroll, and on release
 * HeaderScrollRunnable animates to the opposite end. The header view and the Predicate must be set
 * before the first touch.
 */
package com.lansanex.consumer.guard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.lansanex.consumer.guard.callback.Predicate;

public class TouchTranlateLayout extends LinearLayout {
	private Predicate scrollView;
	private View headerView;
	private boolean isDragging;
	private float startX;
	private float startY;
	private float lastX;
	private float lastY;
	private int touchSlop;
	private int headerHeight;
	/**
	 * Package-visible for HeaderScrollRunnable; it is created by the first animation.
	 */
	Interpolator interpolator;
	private HeaderScrollRunnable headerScroller;
	private HeaderState headerState = HeaderState.SHOW_HEADER;
	private PullDirection pullDirection = PullDirection.PULL_UP;

	public TouchTranlateLayout(Context context) {
		this(context, null);
	}

	public TouchTranlateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchSlop(context);
	}

	private void updateHeaderScroll() {
		// lastY is the drag anchor and startY the live finger position, so a positive diff is
		// upward travel.
		float diff = this.lastY - this.startY;
		int newPosition = 0;
		if (pullDirection == PullDirection.PULL_UP) {
			newPosition = Math.round(Math.max(diff, 0.0F));
		} else if (pullDirection == PullDirection.PULL_DOWN) {
			// A downward pull gives a negative value, which setHeaderScroll measures from the
			// closed position; no travel at all maps to headerHeight, which keeps the header
			// closed.
			newPosition = Math.round(Math.min(diff, 0.0F));
			if(newPosition == 0) {
				newPosition = headerHeight;
			}
		}
		setHeaderScroll(newPosition);
	}

	private final void animateHeaderTo(int target) {
		animateHeaderTo(target, 200L);
	}

	private final void animateHeaderTo(int target, long duration) {
		animateHeaderTo(target, duration, 0L, null);
	}

	private final void animateHeaderTo(int target, long duration,
			long delay, AnimationEndCallback listener) {
		if (this.headerScroller != null) {
			this.headerScroller.cancel();
		}
		// Converts the margin back to the positive scale the runnable animates in: a margin of -70
		// starts the animation at 70.
		int oldScrollValue = -((LinearLayout.LayoutParams) headerView.getLayoutParams()).topMargin;
		if (oldScrollValue != target) {
			if (this.interpolator == null) {
				this.interpolator = new DecelerateInterpolator();
			}
			this.headerScroller = new HeaderScrollRunnable(this,
					oldScrollValue, target, duration, listener);
			if (delay > 0L) {
				postDelayed(this.headerScroller, delay);
				return;
			}
			post(this.headerScroller);
		}
	}

	private void initTouchSlop(Context context) {
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private boolean isHeaderShown() {
		return ((LayoutParams) headerView.getLayoutParams()).topMargin == 0;
	}

	private boolean isHeaderClosed() {
		return ((LayoutParams) headerView.getLayoutParams()).topMargin == -headerHeight;
	}

	private boolean isScrollViewAtTop() {
		return this.scrollView.check();
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Captured once the header has been laid out and has a height.
		if(headerHeight == 0) {
			headerHeight = this.headerView.getHeight();
		}
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			this.isDragging = false;
			return false;
		}
		// After a drag starts, later events go straight to onTouchEvent.
		if (action != MotionEvent.ACTION_DOWN && this.isDragging) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			this.lastY = this.startY = event.getY();
			this.lastX = this.startX = event.getX();
			this.isDragging = false;
			break;

		case MotionEvent.ACTION_MOVE:
			if (isScrollViewAtTop()) {
				int pointerIndex = 0;
				float y = event.getY(pointerIndex);
				float x = event.getX(pointerIndex);
				float diffY = y - startY;
				float diffX = x - startX;
				float absDiff = Math.abs(diffY);
				com.android.volley.VolleyLog.d("TouchTranlateLayout", "diff:"+diffY);
				if (absDiff > touchSlop && absDiff > Math.abs(diffX)) {
					if (isHeaderShown()) {
						// Upward travel from a fully shown header starts hiding it, and moving the
						// anchor to this point makes the margin start from zero travel.
						if (diffY < 1.0F) {
							startY = y;
							startX = x;
							lastY = y;
							headerState = HeaderState.SHOW_HEADER;
							isDragging = true;
							pullDirection = PullDirection.PULL_UP;
						} else {
							// A downward move with the header already shown claims the gesture
							// without starting a drag, so the children stop receiving it and
							// onTouchEvent ignores the moves.
							return true;
						}
					} else if (isHeaderClosed()) {
						// From a fully hidden header, only downward travel starts a reveal.
						if (isScrollViewAtTop() && diffY >= 1.0F) {
							startY = y;
							startX = x;
							lastY = y;
							isDragging = true;
							pullDirection = PullDirection.PULL_DOWN;
							headerState = HeaderState.CLOSE_HEADER;
						}
					}
				}
			}
			break;
		}
		return this.isDragging;
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// a down event that starts on a screen edge is not handled
		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isScrollViewAtTop()) {
				startY = lastY = event.getY();
				startX = lastX = event.getX();
				handled = true;
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (this.isDragging) {
				this.startY = event.getY();
				this.startX = event.getX();
				updateHeaderScroll();
				handled = true;
			}
			break;

			
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (this.isDragging) {
				this.isDragging = false;
				// On release the header animates to the end opposite to where the drag began,
				// unless it is already there: 0 to show it, headerHeight to hide it.
				if (headerState == HeaderState.CLOSE_HEADER && !isHeaderClosed()) {
					animateHeaderTo(0);
				} else if (headerState == HeaderState.SHOW_HEADER && !isHeaderShown()) {
					animateHeaderTo(headerHeight);
				}
				handled = true;
			}
			break;
		}
		return handled;
	}

	public void setHeaderScroll(int value) {
		// positive values hide the header by that much, negative values reveal it from the closed position
		value = Math.min(headerHeight, Math.max(-headerHeight, value));
		LayoutParams headerLayoutParams = (LayoutParams) headerView.getLayoutParams();
		if(value < 0) {
			// With a 120 px header, -50 gives 50 - 120 = -70, so 50 px of the header are revealed.
			headerLayoutParams.topMargin = -value + (-headerHeight);
		} else if(value > 0){
			headerLayoutParams.topMargin = -value;
		} else {
			headerLayoutParams.topMargin = 0;
		}
		// Reassigning the params requests a layout so the new margin takes effect.
		this.headerView.setLayoutParams(headerLayoutParams);
	}

	public void setScrollHeaderView(View view) {
		this.headerView = view;
		this.headerView.setClickable(true);
	}

	public void setScrollView(Predicate scrollViewImpl) {
		this.scrollView = scrollViewImpl;
	}
}
