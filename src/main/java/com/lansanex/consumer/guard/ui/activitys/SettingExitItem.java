package com.lansanex.consumer.guard.ui.activitys;

import com.lansanex.consumer.guard.dialog.DialogItem;
import com.lansanex.consumer.guard.util.AppUtils;

/**
 * Second setting dialog entry.
 */
class SettingSecondItem extends DialogItem {
    final SettingActivity activity;

    SettingSecondItem(SettingActivity settingActivity, int nameId, int backgroundId, int marginTop,
                      int pixel) {
        super(nameId, backgroundId, marginTop, pixel);
        this.activity = settingActivity;
    }

    @Override
    public void onItemClick() {
        // Tapping it exits the whole app through AppUtils, not just this screen.
        AppUtils.exitApp();
    }
}
