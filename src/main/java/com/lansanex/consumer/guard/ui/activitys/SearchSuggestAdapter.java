/*
 * Adapter for search suggestion rows: each item is cast to String and shown in the row's
 * suggestion text view. An item that is not a String makes bindView throw ClassCastException.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.content.Context;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.ui.ViewHolder;
import com.lansanex.consumer.guard.ui.adapter.ViewHolderAdapter;

import java.util.List;

class SearchSuggestAdapter extends ViewHolderAdapter {
    final SearchActivity activity;

    public SearchSuggestAdapter(SearchActivity searchActivity, Context context, List<?> list, int resId) {
        super(context, list, resId);
        this.activity = searchActivity;
    }

    @Override
    public void bindView(ViewHolder holder, Object item) {
        // Casting here keeps bindSuggest typed to String.
        bindSuggest(holder, (String) item);
    }

    public void bindSuggest(ViewHolder hoder, String suggest) {
        TextView nameView = (TextView) hoder.findView(R.id.tv_suggest_name);
        nameView.setText(suggest);
    }
}
