/*
 * Shows the cached user's bound number and offers two buttons that send the same unbind POST. The
 * only difference is the change flag handed to UnbindPhoneCallback, true for btn_change, which
 * decides what follows a success. progressDialog is package-visible because that callback
 * dismisses it.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.app.VolleyManager;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.data.location.TokenPrefs;
import com.lansanex.consumer.guard.net.request.JsonPostRequest;
import com.lansanex.consumer.guard.util.DialogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the bound phone; unbinds it, or unbinds it and goes on to bind another number.
 */
public class UpdateBindActivity extends BaseActivity implements View.OnClickListener {
	ProgressDialog progressDialog;

	private void unbindPhone(boolean change) {
		// Shown before the request is queued; the callback dismisses it after a reply or an
		// exception.
		progressDialog.show();
		Map params = new HashMap();
		params.put("type_unbind", "phone");
		// The token is read from TokenPrefs with no null check on the returned object.
		params.put("token", TokenPrefs.getToken(this).token);
		UnbindPhoneCallback callback = new UnbindPhoneCallback(this, this, change);
		// The same callback object is given as both response and error listener of the request.
		VolleyManager.getInstance().getRequestQueue(getApplicationContext())
				.add(new JsonPostRequest(ApiUrls.unbindUrl, params, callback, callback));
	}

	@Override
	public void onClick(View v) {
		// Any view other than btn_change, which here means btn_unbind, only unbinds.
		unbindPhone(v.getId() == R.id.btn_change);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("绑定手机");
		setContentView(R.layout.activity_update_bind);
		progressDialog = DialogUtils.createProgressDialog(this);
		((TextView) findViewById(R.id.tv_phone_num)).setText(CityUserPrefs.getUser().loginMobile);
		findViewById(R.id.btn_unbind).setOnClickListener(this);
		findViewById(R.id.btn_change).setOnClickListener(this);
	}
}
