/*
 * Starts the stepwise fade by posting the indicator's fadeRunnable, but only if fading is still
 * enabled when this runs.
 */
package com.lansanex.consumer.guard.viewpager.indicator;

class StartFadeRunnable implements Runnable {
    final UnderlinePageIndicator indicator;

    StartFadeRunnable(UnderlinePageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void run() {
        if (indicator.fades) {
            indicator.post(indicator.fadeRunnable);
        }
    }
}
