/*
 * Dialog entry that, when picked, opens the password recovery fragment from the login activity
 * with no arguments.
 */
package com.lansanex.consumer.guard.ui.activitys;

import com.lansanex.consumer.guard.dialog.DialogItem;
import com.lansanex.consumer.guard.ui.account.FindPasswordFragment;
import com.lansanex.consumer.guard.util.AppUtils;

class ForgetPasswordNavAction extends DialogItem {
    final transient HasUserInfoLoginActivity activity;

    ForgetPasswordNavAction(HasUserInfoLoginActivity activity, int textId, int layoutId, int textColorId) {
        super(textId, layoutId, textColorId);
        this.activity = activity;
    }

    @Override
    public void onItemClick() {
        // The fragment is named by its class name, and null is passed in place of an argument
        // Bundle.
        AppUtils.openFragment(activity, FindPasswordFragment.class.getName(), null);
    }
}
