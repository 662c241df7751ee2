/*
 * Supplies square image cells for a grid. Each cell is a new NetworkImageView, itemSize by
 * itemSize pixels and center-cropped, loading the URL at that position in the item list. When
 * clickable is set, each cell gets its position as a tag and shares one lazily created
 * ImageClickListener that opens the image viewer.
 */
package com.lansanex.consumer.guard.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.ui.ImageOptions;
import com.lansanex.consumer.guard.widget.NetworkImageView;

import java.util.List;

/**
 * 图片列表适配器
 */
public class ImageGridAdapter extends BaseListAdapter {

	private DisplayImageOptions imageOptions;
	private ImageClickListener clickListener;
	private boolean clickable;
	private int itemSize;

	public ImageGridAdapter(Context context, List items, int itemSize, boolean clickable) {
        super(context, items);
		this.itemSize = itemSize;
		this.clickable = clickable;
		this.imageOptions = ImageOptions.createOptions().showImageOnLoading(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo).build();
	}

    public void loadImage(String url, NetworkImageView image) {
        image.loadImage(url, imageOptions);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not used, so a new view is built on every call.
		NetworkImageView img = new NetworkImageView(context);
		img.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);

		loadImage((String)getItem(position), img);
		if (clickable) {
			if (clickListener == null) {
				clickListener = new ImageClickListener(ImageGridAdapter.this);
			}
			img.setTag(position);
			img.setOnClickListener(clickListener);
		}
		return img;
	}
}
