/*
 * Callback the header scroll runnables invoke once an animation stops.
 */
package com.lansanex.consumer.guard.view;

interface AnimationEndCallback {
	void onAnimationEnd();
}
