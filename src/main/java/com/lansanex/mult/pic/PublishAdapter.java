/*
 * Shows the activity's picked paths and then one extra cell for adding more, each as an 80 dp
 * square, centre-cropped image.
 */
package com.lansanex.mult.pic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.lansanex.consumer.guard.ui.adapter.BaseListAdapter;
import com.lansanex.consumer.guard.util.DensityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The picked pictures, then the add cell as the last cell.
 */
class PublishAdapter extends BaseListAdapter {
	final PublishedActivity activity;

	PublishAdapter(Context context, PublishedActivity activity) {
		super(context, activity.imagePaths);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// One more than the paths: with 3 picked, positions 0 to 2 are pictures and position 3 is
		// the add cell.
		return super.getCount() + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because this adapter only ever creates ImageViews as its cells.
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			image.setLayoutParams(new AbsListView.LayoutParams(DensityUtils.dpToPx(80), DensityUtils.dpToPx(80)));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		String uri = position < items.size() ? "file://" + items.get(position) : activity.addImageUri;
		ImageLoader.getInstance().displayImage(uri, image, activity.imageOptions);
		return image;
	}
}
