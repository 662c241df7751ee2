package com.lansanex.consumer.guard.ui.activitys;

import com.lansanex.consumer.guard.dialog.DialogItem;
import com.lansanex.consumer.guard.ui.account.FindPasswordFragment;
import com.lansanex.consumer.guard.util.AppUtils;

class ForgetPasswordNavAction extends DialogItem {
    final transient HasUserInfoLoginActivity activity;

    ForgetPasswordNavAction(HasUserInfoLoginActivity hasuserinfologinactivity, int i, int j, int k) {
        super(i, j, k);
        activity = hasuserinfologinactivity;
    }

    @Override
    public void onItemClick() {
        Class class1 = FindPasswordFragment.class;
        String s = class1.getName();
        AppUtils.openFragment(activity, s, null);
    }
}
