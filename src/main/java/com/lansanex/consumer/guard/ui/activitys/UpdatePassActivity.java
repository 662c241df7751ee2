/*
 * Sends the old and new password with the stored token. The confirm button's
 * UpdatePassClickListener triggers changePassword, and UpdatePassCallback handles the reply.
 * progressDialog is package-visible for that callback.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.EditText;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.app.VolleyManager;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.data.location.TokenPrefs;
import com.lansanex.consumer.guard.net.request.JsonPostRequest;
import com.lansanex.consumer.guard.util.DialogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes the password of the logged-in user (old and new password).
 */
public class UpdatePassActivity extends BaseActivity {
	ProgressDialog progressDialog;
	private EditText oldPassEdit;
	private EditText newPassEdit;

	void changePassword() {
		// Shown before queuing; dismissing it is left to the callback.
		progressDialog.show();
		Map params = new HashMap();
		params.put("token", TokenPrefs.getToken(this).token);
		// Field text is sent unchanged: no trimming, no empty check and no comparison of the two
		// values happen here.
		params.put("password", oldPassEdit.getText().toString());
		params.put("password_new", newPassEdit.getText().toString());
		UpdatePassCallback callback = new UpdatePassCallback(this, this);
		// One callback serves as both response and error listener of the request.
		VolleyManager.getInstance().getRequestQueue(getApplicationContext())
				.add(new JsonPostRequest(ApiUrls.updatePassUrl, params, callback, callback));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("修改密码");
		setContentView(R.layout.activity_update_pass);
		progressDialog = DialogUtils.createProgressDialog(this);
		oldPassEdit = (EditText) findViewById(R.id.et_old_password);
		newPassEdit = (EditText) findViewById(R.id.et_new_password);
		findViewById(R.id.btn_confirm).setOnClickListener(new UpdatePassClickListener(this));
	}
}
