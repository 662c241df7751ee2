package com.lansanex.consumer.guard.callback;

import android.view.View;

/**
 * Reports a click on a child view of a list row, with the row's bound object and position.
 */
public interface ItemClickListener {
    void onItemChildClick(View v, Object item, int position);
}
