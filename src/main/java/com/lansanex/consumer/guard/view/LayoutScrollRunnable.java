/*
 * Animates the vertical scroll of a TouchScrollLayout frame by frame. The first run stamps the
 * start time, and each later run maps elapsed time through the layout's interpolator to a position
 * passed to setHeaderScroll. It keeps reposting on the animation timer until it reaches
 * endPosition or is cancelled, then calls the optional listener.
 */
package com.lansanex.consumer.guard.view;

import android.view.animation.Interpolator;

import com.handmark.pulltorefresh.library.internal.ViewCompat;

final class LayoutScrollRunnable implements Runnable {
	private boolean isRunning;
	private long startTime;
	final TouchScrollLayout layout;
	private AnimationEndCallback listener;
	private final int startPosition;
	private final int endPosition;
	private final Interpolator interpolator;
	private final long duration;
	private int currentPosition;
	
	public LayoutScrollRunnable(TouchScrollLayout layout, int startPosition,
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
		if (startTime == -1L) {
			startTime = System.currentTimeMillis();
		} else {
			long normalizedTime = 1000L
					* (System.currentTimeMillis() - startTime) / duration;
			normalizedTime = Math.max(Math.min(normalizedTime, 1000L), 0L);

			int deltaY = Math.round((startPosition - endPosition)
					* interpolator.getInterpolation(normalizedTime / 1000.0F));
			// deltaY is the signed share of the whole distance, so subtracting it from the start
			// moves toward the end: start 120, end 0 and fraction 0.75 give 120 - 90 = 30.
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
