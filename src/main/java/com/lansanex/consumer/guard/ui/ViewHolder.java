/*
 * Caches a list row's inflated view and its child views so adapters avoid repeated inflation and
 * findViewById calls. When convertView is null, get inflates a new row and stores the holder in
 * the row's tag; otherwise it returns the holder already tagged on the recycled view. findView
 * looks up each id once and keeps the result in a SparseArray.
 */
package com.lansanex.consumer.guard.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可以复用自己的ViewHolder
 **/
public class ViewHolder {

    private final SparseArray views;
    private View convertView;
    private int type;

    private ViewHolder(Context context, ViewGroup parent, int layoutId,
                       int type) {
        this.type = type;
        this.views = new SparseArray();
        convertView = LayoutInflater.from(context).inflate(layoutId, parent,
                false);
        // setTag
        convertView.setTag(this);
    }

    /**
     * 拿到一个ViewHolder对象
     */
    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int type) {

        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, type);
        }
        // layoutId and type are ignored for a recycled view, so rows with different layouts must
        // only get back a convertView of the matching view type.
        return (ViewHolder) convertView.getTag();

    }

    public View getRootView() {
        return convertView;
    }

    /**
     * 通过控件的Id获取对于的控件，如果没有则加入views
     */
    public View findView(int viewId) {
        View view = (View) views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }

        return view;
    }
}
