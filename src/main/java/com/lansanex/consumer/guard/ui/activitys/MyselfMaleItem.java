/*
 * A gender dialog item whose click asks MyselfActivity to change the gender to 1, the value
 * UserCenterActivity displays as male.
 */
package com.lansanex.consumer.guard.ui.activitys;

import com.lansanex.consumer.guard.dialog.DialogItem;

class MyselfMaleItem extends DialogItem {
    final MyselfActivity activity;

    MyselfMaleItem(MyselfActivity activity, int textId, int layoutId, int backgroundId,
            int textColorId) {
        super(textId, layoutId, backgroundId, textColorId);
        this.activity = activity;
    }

    @Override
    public void onItemClick() {
        activity.updateGender(1);
    }

}
