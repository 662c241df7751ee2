/*
 * Save-button handler for the nickname screen. An empty nickname is rejected with a prompt toast;
 * otherwise saveNickName is called.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.text.TextUtils;
import android.view.View;

import com.lansanex.consumer.guard.util.ToastUtils;

class UpdateUserInfoClickListener implements View.OnClickListener {
    final UpdateUserInfoActivity activity;

    UpdateUserInfoClickListener(UpdateUserInfoActivity updateUserInfoActivity) {
        this.activity = updateUserInfoActivity;
    }

    @Override
    public void onClick(View view) {
        // TextUtils.isEmpty is true only for null or zero-length text, so a nickname made only of
        // spaces passes.
        if (TextUtils.isEmpty(activity.nickNameEdit.getText().toString()))
            ToastUtils.showToast(activity, "请输入昵称");
        else
            activity.saveNickName();
    }
}
