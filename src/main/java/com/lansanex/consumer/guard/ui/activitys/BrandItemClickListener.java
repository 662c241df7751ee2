/*
 * Opens the brand detail screen for a tapped search result, passing the brand's name under the
 * brand_name key.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.lansanex.consumer.guard.entity.Brand;
import com.lansanex.consumer.guard.util.AppUtils;

class BrandItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    BrandItemClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int headerCount = activity.brandListView.getHeaderViewsCount();
        // Subtracts the list's header count from the tapped position before reading the adapter.
        // Example: with one header, position 3 gives index 2.
        int index = position - headerCount;
        Adapter adapter = parent.getAdapter();
        Brand brand = (Brand) adapter.getItem(index);
        Bundle bundle = new Bundle();
        bundle.putString("brand_name", brand.brandName);
        AppUtils.openActivity(activity, BrandDetailActivity.class, bundle);
    }
}
