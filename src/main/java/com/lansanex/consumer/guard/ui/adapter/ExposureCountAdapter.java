/*
 * Binds LinkInfo entries through the ViewHolderAdapter base, showing the url field as the name and
 * sortOrder as the total, followed by a fixed suffix. bindView casts each item and passes it to
 * bindExposure.
 */
package com.lansanex.consumer.guard.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.ui.ViewHolder;
import com.lansanex.consumer.guard.entity.LinkInfo;

import java.util.List;

public class ExposureCountAdapter extends ViewHolderAdapter {

	public ExposureCountAdapter(Context context, List items, int layoutId) {
		super(context, items, layoutId);
	}

	public void bindExposure(ViewHolder holder, final LinkInfo link) {
		TextView nameView = (TextView) holder.findView(R.id.tv_name);
		TextView totalView = (TextView) holder.findView(R.id.tv_total);
		nameView.setText(link.url);
		totalView.setText(link.sortOrder + "条曝光");

	}

	@Override
	public void bindView(ViewHolder holder, Object item) {
		bindExposure(holder, (LinkInfo) item);
	}
}
