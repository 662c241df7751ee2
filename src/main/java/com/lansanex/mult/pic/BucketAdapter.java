/*
 * Builds album rows, reusing a recycled row when given one. Each row first shows the shared
 * placeholder bitmap, then asks the image loader to load the album's first picture from its file
 * path as the cover.
 */
package com.lansanex.mult.pic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.ui.adapter.BaseListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Album cells: the first picture as cover, the name and the number of pictures.
 */
class BucketAdapter extends BaseListAdapter {

	BucketAdapter(Context context, List buckets) {
		super(context, buckets);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_image_bucket, parent, false);
		}
		ImageBucket bucket = (ImageBucket) getItem(position);
		ImageView cover = (ImageView) convertView.findViewById(R.id.iv_cover);
		cover.setImageBitmap(BucketPicActivity.placeholderBitmap);
		// get(0) relies on every album holding a picture, which holds for BucketLoader's lists
		// because it creates an album only when it meets a picture.
		ImageLoader.getInstance().displayImage("file://" + bucket.imageList.get(0).path, cover);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bucket.name + "(" + bucket.imageList.size() + ")");
		return convertView;
	}
}
