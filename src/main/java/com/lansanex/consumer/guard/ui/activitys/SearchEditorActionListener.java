/*
 * Starts a search from the keyboard. Either the IME search action or an Enter key event triggers
 * performSearch and consumes the event.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // event is null for plain IME actions, so it is checked before its key code is read. Any
        // other action returns false, leaving the event to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            activity.performSearch();
            return true;
        } else {
            return false;
        }
    }
}
