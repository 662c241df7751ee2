/*
 * Base list adapter that holds a raw List, a Context and a LayoutInflater built from that context,
 * and leaves getView to subclasses. Each method that changes the list calls notifyDataSetChanged
 * so the bound view redraws. A null list reads as empty.
 */
package com.lansanex.consumer.guard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.lansanex.consumer.guard.callback.ItemClickListener;

import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {

	protected List items;
	protected Context context;
	protected LayoutInflater inflater;
	protected ItemClickListener itemClickListener;

	public BaseListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}

	public List getItems() {
		return items;
	}

	/**
	 * Does nothing while the list is null. The position follows List.add rules, so a value above
	 * the current size throws.
	 */
	public void insertItem(int position, Object item) {
		if (items != null) {
			items.add(position, item);
			notifyDataSetChanged();
		}
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void addItems(List list) {
		if (items != null) {
			// Redraws only when addAll reports a change, so adding an empty list causes no
			// refresh.
			if (items.addAll(list)) {
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Stores the given reference, so later outside edits to that list show after the next refresh.
	 */
	public void setItems(List list) {
		this.items = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift when items are inserted.
		return position;
	}

}
