package com.lansanex.consumer.guard.ui.activitys;

import com.lansanex.consumer.guard.dialog.DialogItem;

/**
 * First setting dialog entry.
 */
class SettingFirstItem extends DialogItem {
    final SettingActivity activity;

    SettingFirstItem(SettingActivity settingActivity, int nameId, int backgroundId, int marginTop,
                     int pixel) {
        super(nameId, backgroundId, marginTop, pixel);
        this.activity = settingActivity;
    }

    @Override
    public void onItemClick() {
        // Tapping it calls initTouchHandler on the settings activity.
        activity.initTouchHandler();
    }
}
