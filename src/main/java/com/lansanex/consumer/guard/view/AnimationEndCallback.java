package com.lansanex.consumer.guard.view;

/**
 * Notified once a header scroll animation stops.
 */
interface AnimationEndCallback {
	void onAnimationEnd();
}
