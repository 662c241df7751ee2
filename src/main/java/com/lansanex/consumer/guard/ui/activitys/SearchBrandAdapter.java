/*
 * List adapter for brand search results that fills each row's name and exposure count from a
 * Brand. bindView, the per-item hook it overrides, casts each item to Brand and passes it to
 * bindBrand. The list must therefore hold only Brand objects, or the cast throws
 * ClassCastException.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.content.Context;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.entity.Brand;
import com.lansanex.consumer.guard.ui.ViewHolder;
import com.lansanex.consumer.guard.ui.adapter.ViewHolderAdapter;

import java.util.List;

class SearchBrandAdapter extends ViewHolderAdapter {
    final SearchActivity activity;

    public SearchBrandAdapter(SearchActivity searchActivity, Context paramContext, List<?> paramList,
                       int resId) {
        super(paramContext, paramList, resId);
        this.activity = searchActivity;
    }

    public void bindBrand(ViewHolder paramViewHolder, Brand source) {
        TextView nameView = (TextView) paramViewHolder
                .findView(R.id.tv_search_brand_name);
        TextView countView = (TextView) paramViewHolder
                .findView(R.id.tv_search_brand_count);
        nameView.setText(source.brandName);
        // The count is joined with a fixed text suffix; for example, a numBadNews of 12 shows as
        // 12 followed by that suffix.
        countView.setText(source.numBadNews + "条曝光");
    }

    @Override
    public void bindView(ViewHolder paramViewHolder, Object paramObject) {
        bindBrand(paramViewHolder, (Brand) paramObject);
    }
}
