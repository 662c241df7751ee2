/*
 * Steps a TouchTranlateLayout header from one scroll value to another, one frame per run, through
 * the layout's interpolator. It reposts itself with postOnAnimation until it lands on the end
 * value or cancel clears isRunning, and then the optional callback fires.
 */
package com.lansanex.consumer.guard.view;

import android.view.animation.Interpolator;

import com.handmark.pulltorefresh.library.internal.ViewCompat;

final class HeaderScrollRunnable implements Runnable {
	private boolean isRunning;
	private long startTime;
	final TouchTranlateLayout layout;
	private AnimationEndCallback listener;
	private final int startPosition;
	private final int endPosition;
	private final Interpolator interpolator;
	private final long duration;
	private int currentPosition;
	
	public HeaderScrollRunnable(TouchTranlateLayout layout, int startPosition,
			int endPosition, long duration, AnimationEndCallback listener) {
		this.layout = layout;
		isRunning = true;
		startTime = -1L;
		currentPosition = -1;
		this.startPosition = startPosition;
		this.endPosition = endPosition;
		this.interpolator = layout.interpolator;
		this.duration = duration;
		this.listener = listener;
	}

	public void cancel() {
		isRunning = false;
		layout.removeCallbacks(this);
	}

	@Override
	public void run() {
		// The first run only stamps the clock, so movement begins on the next frame.
		if (startTime == -1L) {
			startTime = System.currentTimeMillis();
		} else {
			// Elapsed time as thousandths of the duration, clamped to 0..1000: 100 ms of 200 ms
			// gives 500, a decelerate curve maps 0.5 to 0.75, so going from 0 to 120 the header
			// lands at 0 - round(-120 * 0.75) = 90.
			long normalizedTime = 1000L
					* (System.currentTimeMillis() - startTime) / duration;
			normalizedTime = Math.max(Math.min(normalizedTime, 1000L), 0L);

			int deltaY = Math.round((startPosition - endPosition)
					* interpolator.getInterpolation(normalizedTime / 1000.0F));
			currentPosition = (startPosition - deltaY);
			layout.setHeaderScroll(currentPosition);
		}
		if ((isRunning) && (endPosition != currentPosition)) {
			ViewCompat.postOnAnimation(layout, this);
		} else if (listener != null) {
			listener.onAnimationEnd();
		}
	}
}
