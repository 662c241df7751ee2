package com.lansanex.consumer.guard.ui.activitys;

import android.widget.TextView;

/**
 * Holds the comment total and the support/nonsupport counters of the participants bar.
 */
class ParticipantsViewHolder {
    final NewsDetailActivity activity;

    public TextView nonsupportLabelView;

    public TextView nonsupportCountView;

    public TextView supportLabelView;

    public TextView supportCountView;

    public TextView totalView;

    ParticipantsViewHolder(NewsDetailActivity newsDetailActivity) {
        this.activity = newsDetailActivity;
    }
}
