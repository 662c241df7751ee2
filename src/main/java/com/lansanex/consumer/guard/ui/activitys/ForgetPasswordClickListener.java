/*
 * A login-screen dialog item that opens FindPasswordFragment by class name, with no arguments.
 */
package com.lansanex.consumer.guard.ui.activitys;

import com.lansanex.consumer.guard.dialog.DialogItem;
import com.lansanex.consumer.guard.ui.account.FindPasswordFragment;
import com.lansanex.consumer.guard.util.AppUtils;

class ForgetPasswordClickListener extends DialogItem {
    /**
     * Because the field is transient, Java serialization skips it.
     */
    final transient LoginActivity activity;

    ForgetPasswordClickListener(LoginActivity activity, int textId, int layoutId, int textColorId)
    {
        super(textId, layoutId, textColorId);
        this.activity = activity;
    }

    @Override
    public void onItemClick(){
        AppUtils.openFragment(activity, FindPasswordFragment.class.getName(), null);
    }
}
