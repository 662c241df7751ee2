package com.lansanex.consumer.guard.ui.activitys;

import com.lansanex.consumer.guard.dialog.DialogItem;

/**
 * Gender option that sends value 2, which UserCenterActivity displays as female.
 */
class MyselfOptionTwoListener extends DialogItem {
    final MyselfActivity activity;

    MyselfOptionTwoListener(MyselfActivity activity, int itemStringId, int layoutId, int itemStringColorId,
            int whichDialog) {
        super(itemStringId, layoutId, itemStringColorId, whichDialog);
        this.activity = activity;
    }

    @Override
    public void onItemClick() {
        activity.updateGender(2);
    }

}
