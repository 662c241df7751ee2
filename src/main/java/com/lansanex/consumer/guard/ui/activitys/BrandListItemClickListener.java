package com.lansanex.consumer.guard.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lansanex.consumer.guard.entity.Brand;
import com.lansanex.consumer.guard.util.AppUtils;

class BrandListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final BrandListActivity activity;

    BrandListItemClickListener(BrandListActivity s) {
        activity = s;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // ListView positions count header rows, so the header count is subtracted before asking
        // the adapter for the item.
        int j = activity.listView.getHeaderViewsCount();
        int k = i - j;
        // With one header, a click at position 3 reads adapter item 2.
        Brand brand = (Brand) activity.adapter.getItem(k);
        Bundle bundle = new Bundle();
        String s = brand.brandName;
        // The detail screen receives only the brand name under "brand_name", not the Brand object.
        bundle.putString("brand_name", s);
        Class class1 = BrandDetailActivity.class;
        AppUtils.openActivity(activity, class1, bundle);
    }
}
