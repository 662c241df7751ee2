/*
 * Binds ExposureEvent rows for ExposureDialogFragment, filling three TextViews by formatting the
 * fragment's string templates with the event's content, brand name and reason. The templates are
 * read from the fragment at bind time, so the fragment must set them before the adapter shows any
 * rows.
 */
package com.lansanex.consumer.guard.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.ui.ViewHolder;
import com.lansanex.consumer.guard.entity.ExposureEvent;
import com.lansanex.consumer.guard.ui.adapter.ViewHolderAdapter;

import java.util.List;

class ExposureAdapter extends ViewHolderAdapter {
	final ExposureDialogFragment fragment;

	public ExposureAdapter(ExposureDialogFragment fragment, Context context, List mDatas, int layoutId) {
		super(context, mDatas, layoutId);
		this.fragment = fragment;
	}

	@Override
	public void bindView(ViewHolder holder, Object obj) {
		// Every data element must be an ExposureEvent, or this cast throws ClassCastException.
		bindEvent(holder, (ExposureEvent) obj);
	}

	public void bindEvent(ViewHolder holder, ExposureEvent event) {
		TextView contentView = (TextView) holder.findView(R.id.tv_content);
		TextView brandView = (TextView) holder.findView(R.id.tv_brand);
		TextView reasonView = (TextView) holder.findView(R.id.tv_reasons);
		contentView.setText(String.format(fragment.contentText, event.contentText));
		// A null or empty brand name is formatted as "", so the brand template still shows, only
		// without a value.
		if (TextUtils.isEmpty(event.brandName))
			brandView.setText(String.format(fragment.brandText, ""));
		else
			brandView.setText(String.format(fragment.brandText, event.brandName));
		reasonView.setText(String.format(fragment.reasonText, event.reason));
	}
}
