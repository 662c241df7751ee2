package com.lansanex.consumer.guard.ui.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one brand row, including its logo and arrow images, for reuse when rows are
 * recycled.
 */
class BrandItemViewHolder {
    final NewsDetailActivity activity;

    public View container;

    public TextView countView;
    public TextView scoreView;

    public ImageView arrowView;
    public ImageView logoView;

    public TextView nameView;

    BrandItemViewHolder(NewsDetailActivity newsDetailActivity) {
        this.activity = newsDetailActivity;
    }
}
