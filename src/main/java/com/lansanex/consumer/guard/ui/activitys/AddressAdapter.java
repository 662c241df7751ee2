/*
 * Binds each RangeInfo in the list to one row of the given layout, and shows only the item's name
 * in tv_area_name.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.content.Context;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.ui.ViewHolder;
import com.lansanex.consumer.guard.entity.RangeInfo;
import com.lansanex.consumer.guard.ui.adapter.ViewHolderAdapter;

import java.util.List;

class AddressAdapter extends ViewHolderAdapter{
    
    final MyAddressActivity activity;

    public AddressAdapter(MyAddressActivity activity, Context context,
            List datas, int resId) {
        super(context, datas, resId);
        this.activity = activity;
    }

    public void bindItem(ViewHolder holder, RangeInfo info) {
        TextView nameTextView = (TextView) holder.findView(R.id.tv_area_name);
        nameTextView.setText(info.name);
    }

    @Override
    public void bindView(ViewHolder holder, Object obj) {
        // Every item is cast to RangeInfo, so the list must hold only RangeInfo objects; any other
        // type throws ClassCastException here.
        bindItem(holder, (RangeInfo) obj);
    }
}
