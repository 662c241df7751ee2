package com.lansanex.consumer.guard.ui.activitys;

import android.content.Context;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.entity.Brand;
import com.lansanex.consumer.guard.ui.ViewHolder;
import com.lansanex.consumer.guard.ui.adapter.ViewHolderAdapter;

import java.util.List;

/**
 * Binds brand search results; each item must be a Brand, because bindView casts without checking.
 */
class SearchBrandAdapter extends ViewHolderAdapter {
    final SearchActivity activity;

    public SearchBrandAdapter(SearchActivity searchActivity, Context context, List<?> list,
                       int resId) {
        super(context, list, resId);
        this.activity = searchActivity;
    }

    public void bindBrand(ViewHolder holder, Brand brand) {
        TextView nameView = (TextView) holder
                .findView(R.id.tv_search_brand_name);
        TextView countView = (TextView) holder
                .findView(R.id.tv_search_brand_count);
        nameView.setText(brand.brandName);
        // Shows the exposure count followed by a fixed suffix; a count of 12 is shown as "12条曝光".
        countView.setText(brand.numBadNews + "条曝光");
    }

    @Override
    public void bindView(ViewHolder holder, Object item) {
        bindBrand(holder, (Brand) item);
    }
}
