package com.lansanex.consumer.guard.ui.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one user block on the news detail screen (portrait, flag, name, content, date).
 */
class UserLayoutViewHolder {
    final NewsDetailActivity activity;

    public View container;

    public TextView dateView;
    public TextView contentView;

    public ImageView flagView;
    public ImageView portraitView;

    public TextView nameView;

    UserLayoutViewHolder(NewsDetailActivity newsDetailActivity) {
        this.activity = newsDetailActivity;
    }
}
