/*
 * Settings dialog entry whose tap exits the app through AppUtils.exitApp. The four resource ids go
 * straight to DialogItem, and the click does not use the stored activity.
 */
package com.lansanex.consumer.guard.ui.activitys;

import com.lansanex.consumer.guard.dialog.DialogItem;
import com.lansanex.consumer.guard.util.AppUtils;

/**
 * Exit-app entry of the settings dialog.
 */
class SettingExitItem extends DialogItem {
    final SettingActivity activity;

    SettingExitItem(SettingActivity settingActivity, int textId, int layoutId, int backgroundId,
                    int textColorId) {
        super(textId, layoutId, backgroundId, textColorId);
        this.activity = settingActivity;
    }

    @Override
    public void onItemClick() {
        AppUtils.exitApp();
    }
}
