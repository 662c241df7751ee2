/*
 * A page-change listener type that adds nothing to ViewPager.OnPageChangeListener.
 */
package com.lansanex.consumer.guard.viewpager.indicator;

import android.support.v4.view.ViewPager;

public interface IndicatorPageListener extends ViewPager.OnPageChangeListener {
}
