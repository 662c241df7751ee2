/*
 * Wires three rows of the settings layout to one click handler. The security row opens account
 * security, or the login screen when AppUtils finds no stored token. The about row opens the about
 * screen. The logout row shows a two-item list dialog whose items call back into logout or end the
 * app.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.os.Bundle;
import android.view.View;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.data.location.TokenPrefs;
import com.lansanex.consumer.guard.dialog.SimpleListDialogFragment;
import com.lansanex.consumer.guard.ui.ActivityStack;
import com.lansanex.consumer.guard.util.AppUtils;
import com.lansanex.consumer.guard.weibo.WeiboAuthManager;
import com.lansanex.consumer.guard.weibo.WeiboTokenStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings: account security, about, and a dialog to log out or leave the app.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	/** Logs out: forgets the server and Weibo tokens, closes the account screens, opens the login. */
	void logout() {
		// Both the server token and the Weibo token are cleared, and the Weibo auth state is
		// reset, before any screen changes.
		TokenPrefs.clearToken(this);
		WeiboTokenStore.clear(this);
		WeiboAuthManager.getInstance().reset();
		// HomeActivity is the one screen passed as the exception, so the login screen opened next
		// starts above it.
		ActivityStack.getInstance().finishAllExcept(HomeActivity.class);
		AppUtils.openActivity(this, LoginActivity.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_security:
			AppUtils.openActivity(this, AppUtils.isLoggedIn() ? SecurityAccountActivity.class : LoginActivity.class);
			break;
		case R.id.tv_about:
			AppUtils.openActivity(this, AboutActivity.class);
			break;
		case R.id.tv_logout:
			List items = new ArrayList();
			// The top and bottom item layouts give the two rows their shapes; zero is passed for
			// the background and text colour ids.
			items.add(new SettingLogoutItem(this, R.string.logout, R.layout.dialog_simple_item_top, 0, 0));
			items.add(new SettingExitItem(this, R.string.exit_app, R.layout.dialog_simple_item_bottom, 0, 0));
			SimpleListDialogFragment.newInstance(items, 0).show(getSupportFragmentManager(), "setting_dialog");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.setting);
		setContentView(R.layout.activity_setting);
		findViewById(R.id.tv_security).setOnClickListener(this);
		findViewById(R.id.tv_about).setOnClickListener(this);
		findViewById(R.id.tv_logout).setOnClickListener(this);
	}
}
