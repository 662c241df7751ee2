/*
 * Opens the brand detail screen when a brand list row is tapped, passing the tapped brand's name
 * in a Bundle under "brand_name".
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lansanex.consumer.guard.entity.Brand;
import com.lansanex.consumer.guard.util.AppUtils;

class BrandListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final BrandListActivity activity;

    BrandListItemClickListener(BrandListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        int headerCount = activity.listView.getHeaderViewsCount();
        // ListView positions include header views, so subtracting the header count gives the
        // adapter index: with one header, a tap at position 3 reads adapter item 2.
        int index = position - headerCount;
        Brand brand = (Brand) activity.adapter.getItem(index);
        Bundle bundle = new Bundle();
        bundle.putString("brand_name", brand.brandName);
        AppUtils.openActivity(activity, BrandDetailActivity.class, bundle);
    }
}
