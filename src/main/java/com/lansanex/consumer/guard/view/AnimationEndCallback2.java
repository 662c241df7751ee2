package com.lansanex.consumer.guard.view;

/**
 * Notified once a scroll animation stops.
 */
interface AnimationEndCallback2 {
	void onAnimationEnd();
}
