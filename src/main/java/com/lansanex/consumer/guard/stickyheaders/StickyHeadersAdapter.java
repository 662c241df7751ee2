package com.lansanex.consumer.guard.stickyheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * List adapter whose rows are grouped into sections; rows with the same header id share one header.
 */
public interface StickyHeadersAdapter extends ListAdapter {

	View getHeaderView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);
}
