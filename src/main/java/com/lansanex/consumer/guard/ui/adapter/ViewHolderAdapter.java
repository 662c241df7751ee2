/*
 * Adapter base for rows inflated from a single layout id. getView gets a ViewHolder from
 * ViewHolder.get for the position and the recycled view, lets the subclass fill it in bindView,
 * and returns the holder's root view. Items are kept in a plain List that setItems replaces, and a
 * null list reads as empty.
 */
package com.lansanex.consumer.guard.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lansanex.consumer.guard.ui.ViewHolder;

import java.util.List;

public abstract class ViewHolderAdapter extends BaseAdapter {

	protected final int layoutId;

	protected List items;
	protected Context context;
	protected LayoutInflater inflater;

	public ViewHolderAdapter(Context context, List items, int layoutId) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
		this.layoutId = layoutId;
	}

	private ViewHolder createViewHolder(int position, View convertView, ViewGroup parent) {
		return ViewHolder.get(context, convertView, parent, layoutId, position);
	}

	/**
	 * Called on every getView. Subclasses cast item to their own type, so a list holding any other
	 * type fails that cast.
	 */
	public abstract void bindView(ViewHolder holder, Object item);

	public void setItems(List items) {
		this.items = items;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = createViewHolder(position, convertView, parent);
		bindView(holder, getItem(position));
		return holder.getRootView();
	}
}
