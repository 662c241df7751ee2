/*
 * Dialog entry that, when picked, opens the phone number check screen from the login activity,
 * with 1 put under "extra_from_mode".
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.os.Bundle;

import com.lansanex.consumer.guard.dialog.DialogItem;
import com.lansanex.consumer.guard.util.AppUtils;

class CheckPhoneNavAction extends DialogItem {
    /**
     * transient keeps the activity reference out of any Java serialization of the dialog item.
     */
    final transient HasUserInfoLoginActivity activity;

    CheckPhoneNavAction(HasUserInfoLoginActivity activity, int textId, int layoutId, int textColorId) {
        super(textId, layoutId, textColorId);
        this.activity = activity;
    }

    @Override
    public void onItemClick() {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_from_mode", 1);
        AppUtils.openActivity(activity, CheckPhoneNumActivity.class, bundle);
    }
}
