package com.lansanex.consumer.guard.ui.activitys;

import com.lansanex.consumer.guard.dialog.DialogItem;

/**
 * Gender option that sends value 1, which UserCenterActivity displays as male.
 */
class MyselfOptionOneListener extends DialogItem {
    final MyselfActivity activity;

    MyselfOptionOneListener(MyselfActivity activity, int itemStringId, int layoutId, int itemStringColorId,
            int whichDialog) {
        super(itemStringId, layoutId, itemStringColorId, whichDialog);
        this.activity = activity;
    }

    @Override
    public void onItemClick() {
        activity.updateGender(1);
    }

}
