/*
 * Detects a fast rightward swipe and reports it as a back gesture. It intercepts every touch and
 * feeds each event to a VelocityTracker, deciding again on each move whether the motion qualifies.
 * When the gesture ends, the latest decision fires the OnGestureBackListener.
 */
package com.lansanex.consumer.guard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class SildingFinishLayout extends LinearLayout {
	private VelocityTracker velocityTracker = null;
	private float downX;
	private float downY;
	private boolean isSliding;
	private int touchSlop;
	private OnGestureBackListener listener;

	public SildingFinishLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchSlop(context);
	}

	private void trackVelocity(MotionEvent paramMotionEvent) {
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		this.velocityTracker.addMovement(paramMotionEvent);
	}

	private void recycleVelocityTracker() {
		if (this.velocityTracker != null) {
			this.velocityTracker.clear();
			this.velocityTracker.recycle();
			this.velocityTracker = null;
		}
	}
	
	private boolean isHorizontalMove(float currentX, float currentY) {
		float diffX = Math.abs(currentX - this.downX);
		float diffY = Math.abs(currentY - this.downY);
		// Horizontal travel must beat the touch slop and be more than twice the vertical travel:
		// with a slop under 60, 60 px across and 25 down passes, while 60 across and 35 down
		// fails.
		return diffX > diffY && 
				diffX > this.touchSlop && 
				diffX - diffY > diffY;
	}
	
	public void initTouchSlop(Context paramContext) {
		this.touchSlop = ViewConfiguration.get(paramContext).getScaledTouchSlop();
	}

	public boolean isFlingToFinish(float velocityX, float velocityY, float currentX, float currentY) {
		boolean flag = false;
		// Velocity is in pixels per second, so only rightward speeds of at least 1000 px/s
		// qualify, and they must also exceed the vertical speed.
		if (velocityX >= 1000.0F && velocityX > 0.0F) {
			if (velocityX > Math.abs(velocityY) && isHorizontalMove(currentX, currentY)) {
				flag = true;
			}
		}
		return flag;
	}

	public boolean dispatchTouch(MotionEvent ev) {
		switch (ev.getAction()) {
		default:
			break;

		case MotionEvent.ACTION_DOWN:
			trackVelocity(ev);
			this.isSliding = false;
			this.downX = ev.getX();
			this.downY = ev.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			if (this.velocityTracker != null) {
				this.velocityTracker.addMovement(ev);
				this.velocityTracker.computeCurrentVelocity(1000);
				// Overwritten on every move, so slowing down before lifting the finger cancels the
				// back gesture.
				this.isSliding = isFlingToFinish(velocityTracker.getXVelocity(),
					velocityTracker.getYVelocity(), 
					ev.getX(),
					ev.getY());
			}
			break;
			
		case MotionEvent.ACTION_CANCEL:
		// Cancel is handled like up, so an interrupted fling still reaches the listener.
		case MotionEvent.ACTION_UP:
			recycleVelocityTracker();
			if (this.isSliding && this.listener != null) {
				this.listener.onGestureBack();
			}
			break;
		}
		return isSliding;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Claiming every event, down included, keeps touches from reaching child views and sends
		// all of them to onTouchEvent.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		com.android.volley.VolleyLog.d("SildingFinishLayout", "onTouchEvent action:"+ev.getAction());
		dispatchTouch(ev);
		return true;
	}

	public void setOnGestureBackListener(OnGestureBackListener paramOnGestureBackListener) {
		this.listener = paramOnGestureBackListener;
	}
}
