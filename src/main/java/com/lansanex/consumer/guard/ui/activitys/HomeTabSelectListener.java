/*
 * Switches the home pager to the page of the selected tab.
 */
package com.lansanex.consumer.guard.ui.activitys;

import com.lansanex.consumer.guard.callback.IndexedCallback;

class HomeTabSelectListener implements IndexedCallback {
    final HomeActivity activity;

    HomeTabSelectListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int index, Object tab) {
        // Passing false jumps straight to the page without a smooth scroll animation.
        activity.viewPager.setCurrentItem(index, false);
    }
}
