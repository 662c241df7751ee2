/*
 * Shows an album's pictures in grid cells and toggles a pick when a cell's check mark is tapped.
 * Three pieces of state move together: the item's isSelected flag, the activity's selectedCount
 * and selectedMap. Each toggle sends message 1 to the activity's handler; a refused pick sends
 * message 0.
 */
package com.lansanex.mult.pic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.ui.adapter.BaseListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picture cells with a check mark; the mark picks or drops a picture, at most 6 in all.
 */
class ImageGridAdapter extends BaseListAdapter implements View.OnClickListener {
	final ImageGridActivity activity;
	/** Paths picked in this visit, path to path. */
	Map selectedMap = new HashMap();

	ImageGridAdapter(ImageGridActivity activity, List items) {
		super(activity, items);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_image_grid, parent, false);
		}
		ImageItem item = (ImageItem) getItem(position);
		ImageLoader.getInstance().displayImage("file://" + item.path, (ImageView) convertView.findViewById(R.id.iv_image));
		View check = convertView.findViewById(R.id.iv_check);
		check.setSelected(item.isSelected);
		// The tag carries the item so the shared click listener knows which picture a recycled
		// check view currently shows.
		check.setTag(item);
		check.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View check) {
		ImageItem item = (ImageItem) check.getTag();
		if (item.isSelected) {
			activity.selectedCount--;
			selectedMap.remove(item.path);
		} else if (activity.selectedCount >= 6) {
			activity.handler.sendEmptyMessage(0);
			return;
		} else {
			activity.selectedCount++;
			selectedMap.put(item.path, item.path);
		}
		item.isSelected = !item.isSelected;
		check.setSelected(item.isSelected);
		activity.handler.sendEmptyMessage(1);
	}
}
