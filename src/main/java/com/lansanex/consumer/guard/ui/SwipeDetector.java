/*
 * Recognises a fast, mostly horizontal left-to-right swipe from a stream of touch events and calls
 * SwipeListener.onSwipe when the finger lifts after one. onTouchEvent records the down point and
 * starts a VelocityTracker on DOWN. It recomputes the swiping flag on each MOVE and recycles the
 * tracker on UP or CANCEL.
 */
package com.lansanex.consumer.guard.ui;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.lansanex.consumer.guard.app.AppContext;

/**
 * 手势滑动检测，不带动画效果
 **/
public class SwipeDetector {
	private float downX;
	private float downY;
	private int touchSlop;

	private boolean swiping;

	private VelocityTracker velocityTracker = null; // 用于计算手指滑动的速度

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.clear();
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
	
	private boolean isSwipeDirection(float x, float y) {
		float dx = Math.abs(x - downX);
		float dy = Math.abs(y - downY);
		// Needs horizontal travel beyond the touch slop and more than twice the vertical travel.
		// For example, dx 30 and dy 10 passes because 30-10 > 10, while dx 30 and dy 15 fails
		// because 15 is not greater than 15.
		return dx>dy && dx>touchSlop && (dx-dy)>dy;
	}
	
	private void addTrackingEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}
	
	private SwipeListener listener;
	public void setListener(SwipeListener listener) {
		this.listener = listener;
	}

	public SwipeDetector() {
		this.touchSlop = ViewConfiguration.get(AppContext.getInstance()).getScaledTouchSlop();
	}
	
	public boolean isFling(float velocityX, float velocityY,
			float x, float y) {
		// Velocity is in pixels per second, given the unit of 1000 used on MOVE. Only rightward
		// motion of at least 1000 px/s that is faster than the vertical motion counts.
		return velocityX>=1000 && velocityX>0
				&& velocityX>Math.abs(velocityY)
				&& isSwipeDirection(x, y);
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			addTrackingEvent(event);
			swiping = false;
			this.downX = event.getX();
			this.downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The swiping flag is reset on the next DOWN, so it is still the return value for this
			// UP event.
			recycleVelocityTracker();
			if (swiping && listener != null) {
				listener.onSwipe();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (velocityTracker != null) {
				velocityTracker.addMovement(event);
				velocityTracker.computeCurrentVelocity(1000);
				swiping = isFling(velocityTracker.getXVelocity(),
						velocityTracker.getYVelocity(),
						event.getX(), event.getY());
			}
			break;
		}
		return swiping;
	}
}
