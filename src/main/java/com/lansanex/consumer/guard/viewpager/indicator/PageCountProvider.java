package com.lansanex.consumer.guard.viewpager.indicator;

/**
 * Supplies the page count and per-item widths that an indicator lays its tabs out from.
 */
public interface PageCountProvider {
    /**
     * @return Number of pages the ViewPager can display.
     */
    public abstract int getCount();

    /**
     * @return Width of the item at the given index.
     */
    public abstract int getItemWidth(int index);
}
