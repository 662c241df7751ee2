/*
 * Fades the indicator by lowering its paint alpha by fadeBy on each run, redrawing, and reposting
 * itself every 30 ms until alpha reaches zero, as long as fading stays enabled.
 */
package com.lansanex.consumer.guard.viewpager.indicator;

/**
 * Fades the indicator out step by step.
 */
class FadeRunnable implements Runnable {
    final UnderlinePageIndicator indicator;

    FadeRunnable(UnderlinePageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void run() {
        if (indicator.fades) {
            // The result is clamped at 0, so alpha 20 with fadeBy 25 gives 0, which ends the
            // reposting.
            int alpha = Math.max(indicator.paint.getAlpha() - indicator.fadeBy, 0);
            indicator.paint.setAlpha(alpha);
            indicator.invalidate();
            if (alpha > 0) {
                indicator.postDelayed(this, 30);
            }
        }
    }
}
