/*
 * Opens ImagesActivity when a grid image is tapped. It passes the adapter's whole image list under
 * "data" and the tapped index, read from the view's tag, under "position".
 */
package com.lansanex.consumer.guard.ui.adapter;

import android.os.Bundle;
import android.view.View;

import com.lansanex.consumer.guard.ui.activitys.ImagesActivity;
import com.lansanex.consumer.guard.util.AppUtils;

import java.util.ArrayList;

class ImageClickListener implements View.OnClickListener {

	final ImageGridAdapter adapter;

	ImageClickListener(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int clickPosition = (Integer)v.getTag();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("data", (ArrayList)adapter.items);
		bundle.putInt("position", clickPosition);
		AppUtils.openActivity(adapter.context, ImagesActivity.class, bundle);
	}
}
