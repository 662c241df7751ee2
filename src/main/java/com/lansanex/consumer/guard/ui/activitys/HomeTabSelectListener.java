package com.lansanex.consumer.guard.ui.activitys;

import com.lansanex.consumer.guard.callback.IndexedCallback;

class HomeTabSelectListener implements IndexedCallback {
    final HomeActivity activity;

    HomeTabSelectListener(HomeActivity s) {
        activity = s;
    }

    @Override
    public void onResult(int i, Object obj) {
        // false switches tabs without a scroll animation.
        activity.viewPager.setCurrentItem(i, false);
    }
}
