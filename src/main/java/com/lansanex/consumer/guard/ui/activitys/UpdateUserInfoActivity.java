/*
 * Prefills a field with the cached user's showName. Through UpdateUserInfoClickListener on the
 * save button, it posts the edited nickname with the stored token; UpdateUserInfoCallback handles
 * the reply.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.os.Bundle;
import android.widget.EditText;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.app.VolleyManager;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.data.location.TokenPrefs;
import com.lansanex.consumer.guard.net.request.JsonPostRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits the nickname of the logged-in user.
 */
public class UpdateUserInfoActivity extends BaseActivity {
	EditText nickNameEdit;

	void saveNickName() {
		// Unlike the password and unbind screens, no progress dialog is shown while this request
		// runs.
		Map params = new HashMap();
		params.put("token", TokenPrefs.getToken(this).token);
		// Text is sent as typed, empty string included.
		params.put("nickname", nickNameEdit.getText().toString());
		UpdateUserInfoCallback callback = new UpdateUserInfoCallback(this, this);
		VolleyManager.getInstance().getRequestQueue(getApplicationContext())
				.add(new JsonPostRequest(ApiUrls.updateUserUrl, params, callback, callback));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("修改昵称");
		setContentView(R.layout.activity_update_user_info);
		nickNameEdit = (EditText) findViewById(R.id.et_nickname);
		nickNameEdit.setText(CityUserPrefs.getUser().showName);
		findViewById(R.id.btn_save).setOnClickListener(new UpdateUserInfoClickListener(this));
	}
}
