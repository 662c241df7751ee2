/*
 * Copies a tapped suggestion into the search box and moves the cursor to its end, without starting
 * a search.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

class SearchSuggestClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchSuggestClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        String item = (String) adapter.getItem(position);
        activity.searchEdit.setText(item);
        // Setting the selection at the text length puts the caret after the last character, so
        // further typing appends.
        activity.searchEdit.setSelection(activity.searchEdit.length());
    }
}
