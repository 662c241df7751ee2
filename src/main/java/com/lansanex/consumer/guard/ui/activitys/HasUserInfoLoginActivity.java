package com.lansanex.consumer.guard.ui.activitys;

import android.os.Bundle;
import android.text.TextUtils;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.net.request.ActivityResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Login for the user saved on this device: the account comes from the saved user and stays fixed.
 */
public class HasUserInfoLoginActivity extends LoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserInfo user = CityUserPrefs.getUser();
        if (user != null) {
            accountInput.getEditText().setEnabled(false);
            accountInput.getEditText().setText(TextUtils.isEmpty(user.loginMobile) ? user.loginEmail : user.loginMobile);
        }
    }

    @Override
    ActivityResponseHandler createHandler() {
        return new HasUserInfoLoginHandler(this, this);
    }

    @Override
    List moreItems() {
        List items = new ArrayList();
        items.add(new ForgetPasswordNavAction(this, R.string.forget_password, R.layout.dialog_simple_item_top, 0));
        items.add(new CheckPhoneNavAction(this, R.string.code_login, R.layout.dialog_simple_item_bottom, 0));
        return items;
    }
}
