package com.lansanex.consumer.guard.ui.activitys;

import android.widget.TextView;

/**
 * Holds the text views of one news row so they are looked up once per recycled view.
 */
class NewsItemViewHolder {
    final NewsDetailActivity activity;

    public TextView commentView;

    public TextView sourceView;

    public TextView timeView;

    public TextView summaryView;

    public TextView titleView;

    NewsItemViewHolder(NewsDetailActivity newsDetailActivity) {
        this.activity = newsDetailActivity;
    }
}
