/*
 * A login-screen dialog item that opens CheckPhoneNumActivity with extra_from_mode set to 1.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.os.Bundle;

import com.lansanex.consumer.guard.dialog.DialogItem;
import com.lansanex.consumer.guard.util.AppUtils;

class CheckPhoneClickListener extends DialogItem {
    /**
     * Because the field is transient, Java serialization skips it.
     */
    final transient LoginActivity activity;

    CheckPhoneClickListener(LoginActivity activity, int textId, int layoutId, int textColorId) {
        super(textId, layoutId, textColorId);
        this.activity = activity;
    }

    @Override
    public void onItemClick(){
        Bundle args = new Bundle();
        args.putInt("extra_from_mode", 1);
        AppUtils.openActivity(activity, CheckPhoneNumActivity.class, args);
    }
}
