/*
 * Holds the child views of one comment row. They are found once when getView inflates the row and
 * kept as the row's tag, so reused rows skip the lookups; position is the row index from the
 * latest bind.
 */
package com.lansanex.consumer.guard.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lansanex.consumer.guard.widget.NetworkImageView;

public class NewsDetailViewHolder {
    public NetworkImageView avatar;
    public TextView nameView;
    public TextView dateView;
    public TextView contentView;
    public View zanContainer;
    public View replyContainer;
    public TextView zanCountView,replyCountView;
    public ImageView zanIcon;
    public ImageView replyArrow;
    public View zanLine;
    public View divider;
    public LinearLayout replyLayout;
    public ListView replyList;
    public ImageView supportFlag;
    public TextView expandView;
    public int position;
}
