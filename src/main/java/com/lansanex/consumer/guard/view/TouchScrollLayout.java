/*
 * Slides a header above a scrollable child out of view and back by scrolling the whole layout. A
 * drag starts only when the Predicate reports the child at its top and the finger moves mostly
 * vertically past the slop: upward from a fully shown header, or downward from a fully hidden one.
 * The scroll follows the finger, and on release LayoutScrollRunnable animates to the opposite end.
 * setScrollHeaderView and setScrollView must be called before the first touch.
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

public class TouchScrollLayout extends LinearLayout {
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
	 * Package-visible so LayoutScrollRunnable can read it; it is created by the first animation.
	 */
	Interpolator interpolator;
	private LayoutScrollRunnable headerScroller;
	private HeaderState headerState = HeaderState.SHOW_HEADER;
	private PullDirection pullDirection = PullDirection.PULL_UP;

	public TouchScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchSlop(context);
	}

	private void updateHeaderScroll() {
		// lastY holds where the drag began and startY the live finger position, which onTouchEvent
		// overwrites on each move, so diff is the upward travel.
		float diff = this.lastY - this.startY;
		int newPosition = 0;
		if (pullDirection == PullDirection.PULL_UP) {
			newPosition = Math.round(Math.max(diff, 0.0F));
		} else if (pullDirection == PullDirection.PULL_DOWN) {
			// A pull-down starts from the closed header, headerHeight, and reveals it by the drag
			// distance, down to 0.
			newPosition = Math.max(0, headerHeight + Math.round(Math.min(diff, 0.0F)));
		}
		// With a 120 px header, a 50 px pull down gives 70, and a 200 px pull gives 0.
		setHeaderScroll(newPosition);
	}

	private final void animateHeaderTo(int target) {
		animateHeaderTo(target, 200);
	}

	private final void animateHeaderTo(int target, long duration) {
		animateHeaderTo(target, duration, 0L, null);
	}

	private final void animateHeaderTo(int target, long duration,
			long delay, AnimationEndCallback listener) {
		if (this.headerScroller != null) {
			this.headerScroller.cancel();
		}
		// Starts from the current scroll; if that already equals the target, nothing is posted and
		// the listener never runs.
		int oldScrollValue = getScrollY();
		if (oldScrollValue != target) {
			if (this.interpolator == null) {
				this.interpolator = new DecelerateInterpolator();
			}
			this.headerScroller = new LayoutScrollRunnable(this,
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
		// scrollY 0 means the header is fully shown; headerHeight means it is fully scrolled away.
		return this.getScrollY() == 0;
	}

	private boolean isHeaderClosed() {
		return this.getScrollY() == headerHeight;
	}

	private boolean isScrollViewAtTop() {
		return this.scrollView.check();
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Read here because the header only has a height after layout.
		if(headerHeight == 0) {
			headerHeight = this.headerView.getHeight();
		}
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			this.isDragging = false;
			return false;
		}
		// Once a drag is under way, every later event is taken without checking again.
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
				// Needs vertical travel past the slop that also exceeds the horizontal travel, so
				// sideways swipes stay with the children.
				if (absDiff > touchSlop && absDiff > Math.abs(diffX)) {
					if (isHeaderShown()) {
						// Together with the slop test, this means the finger moved up; resetting
						// the anchor here keeps the header from jumping by the slop distance.
						if (diffY < 1.0F) {
							startY = y;
							startX = x;
							lastY = y;
							headerState = HeaderState.SHOW_HEADER;
							isDragging = true;
							pullDirection = PullDirection.PULL_UP;
						}
					} else if (isHeaderClosed()) {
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
				// Only the live position changes during a drag; lastY keeps the anchor.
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
				LayoutParams headerLayoutParams = null;
				// A release settles the header at the end opposite to where the drag began, unless
				// it is already there: a drag from closed opens fully, and a drag from shown
				// closes fully.
				if (headerState == HeaderState.CLOSE_HEADER && !isHeaderClosed()) {
					animateHeaderTo(0);
					// Reassigning the existing params requests a new layout.
					headerLayoutParams = (LayoutParams) headerView.getLayoutParams();
					headerView.setLayoutParams(headerLayoutParams);
				} else if (headerState == HeaderState.SHOW_HEADER && !isHeaderShown()) {
					animateHeaderTo(headerHeight);
					headerLayoutParams = (LayoutParams) headerView.getLayoutParams();
					headerView.setLayoutParams(headerLayoutParams);
				}
				handled = true;
			}
			break;
		}
		return handled;
	}

	public void setHeaderScroll(int value) {
		// Moves the layout's content, header included, with no clamping of its own.
		this.scrollTo(0, value);
	}

	public void setScrollHeaderView(View view) {
		this.headerView = view;
		this.headerView.setClickable(true);
	}

	public void setScrollView(Predicate scrollViewImpl) {
		this.scrollView = scrollViewImpl;
	}
}
