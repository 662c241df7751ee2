package com.lansanex.consumer.guard.ui.activitys;

import com.lansanex.consumer.guard.dialog.DialogItem;

/**
 * Log-out entry of the settings dialog.
 */
class SettingLogoutItem extends DialogItem {
    final SettingActivity activity;

    SettingLogoutItem(SettingActivity settingActivity, int textId, int layoutId, int backgroundId,
                      int textColorId) {
        super(textId, layoutId, backgroundId, textColorId);
        this.activity = settingActivity;
    }

    @Override
    public void onItemClick() {
        // Tapping it calls logout on the settings activity.
        activity.logout();
    }
}
