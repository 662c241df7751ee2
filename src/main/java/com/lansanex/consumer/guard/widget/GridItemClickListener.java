package com.lansanex.consumer.guard.widget;

/**
 * Item click listener type of EvenlySpacedGridLayout; it declares no methods.
 */
public interface GridItemClickListener {
}
