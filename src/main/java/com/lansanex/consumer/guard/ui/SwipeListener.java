/*
 * Receives one call per gesture that SwipeDetector judged a swipe.
 */
package com.lansanex.consumer.guard.ui;

/**
 * 手势滑动事件监听
 **/
public interface SwipeListener {
    public void onSwipe();
}
