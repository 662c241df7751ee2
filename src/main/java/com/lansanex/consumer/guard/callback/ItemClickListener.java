package com.lansanex.consumer.guard.callback;

import android.view.View;

/**
 * Reports a click on one list item, with its bound object and position.
 */
public interface ItemClickListener {
    void onItemClick2(View v, Object obj, int pos);
}
