/*
 * Caches the child views of one hot-news row so recycled rows skip findViewById. HotNewsAdapter
 * fills it once for each inflation and stores it as the row's tag.
 */
package com.lansanex.consumer.guard.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansanex.consumer.guard.widget.EvenlySpacedGridLayout;
import com.lansanex.consumer.guard.widget.NetworkImageView;

class HotNewsHolder {
    NetworkImageView portraitView;
    ImageView flagView;
    TextView nameView;
    TextView dateView;
    TextView contentView;
    TextView supportCountView;
    TextView nonsupportCountView;
    View shareContainer;
    View commentContainer;
    EvenlySpacedGridLayout gridView;
    View supportContainer;
    TextView replyView;// 回复
}
