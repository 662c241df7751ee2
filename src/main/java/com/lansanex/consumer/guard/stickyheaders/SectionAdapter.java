/*
 * Adapter the list installs over a StickyHeadersAdapter. Each row is a vertical layout holding a
 * header view and an item view, both taken from the wrapped adapter, and the header shows only
 * where the list reports a section start. Section index calls go to the wrapped adapter.
 */
package com.lansanex.consumer.guard.stickyheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;

/**
 * Wraps a StickyHeadersAdapter row by row (same positions and items): each row is its header,
 * shown only on a section's first row, above the adapter's own row view.
 */
class SectionAdapter extends BaseAdapter implements SectionIndexer {
	private final StickyListHeadersListView list;
	private final StickyHeadersAdapter adapter;

	SectionAdapter(StickyListHeadersListView list, StickyHeadersAdapter adapter) {
		this.list = list;
		this.adapter = adapter;
	}

	public int getCount() {
		return adapter.getCount();
	}

	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		View header = null, item = null;
		if (row == null) {
			row = new LinearLayout(parent.getContext());
			row.setOrientation(LinearLayout.VERTICAL);
		} else {
			// A recycled row keeps the header at index 0 and the item at index 1. They are passed
			// back to the wrapped adapter for reuse and detached first, since a view already in
			// the row cannot be added again.
			header = row.getChildAt(0);
			item = row.getChildAt(1);
			row.removeAllViews();
		}
		header = adapter.getHeaderView(position, header, row);
		header.setVisibility(list.startsSection(position) ? View.VISIBLE : View.GONE);
		row.addView(header, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		row.addView(adapter.getView(position, item, row), ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		return row;
	}

	public Object[] getSections() {
		// The wrapped adapter must also implement SectionIndexer, or these casts fail.
		return ((SectionIndexer) adapter).getSections();
	}

	public int getPositionForSection(int section) {
		return ((SectionIndexer) adapter).getPositionForSection(section);
	}

	public int getSectionForPosition(int position) {
		return ((SectionIndexer) adapter).getSectionForPosition(position);
	}
}
