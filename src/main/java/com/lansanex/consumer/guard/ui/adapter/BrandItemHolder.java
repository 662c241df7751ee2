/*
 * Plain holder that caches the four child views of a brand row; BrandItemAdapter stores it as the
 * row's tag.
 */
package com.lansanex.consumer.guard.ui.adapter;

import android.widget.TextView;

import com.lansanex.consumer.guard.widget.NetworkImageView;

class BrandItemHolder {
    public NetworkImageView logoView;
    public TextView nameView;
    public TextView companyView;
    public TextView newsNumView;
}
