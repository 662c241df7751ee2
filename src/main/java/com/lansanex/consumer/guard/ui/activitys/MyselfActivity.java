/*
 * Shows the stored user's name, area, gender and avatar, and routes taps to editing them. A tap on
 * the avatar opens a photo screen, and the returned path is uploaded as a multipart request. A tap
 * on gender opens a title-plus-two-choice dialog, and name and area open their own screens. The
 * gender and avatar updates share the request field and the progress dialog, so dismissing the
 * dialog cancels whichever request was sent last. onCreate binds the views first, then onResume
 * fills them from CityUserPrefs each time the screen returns.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.app.VolleyManager;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.data.location.TokenPrefs;
import com.lansanex.consumer.guard.dialog.DialogItem;
import com.lansanex.consumer.guard.dialog.SimpleListDialogFragment;
import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.net.request.JsonPostRequest;
import com.lansanex.consumer.guard.net.request.MultipartRequest;
import com.lansanex.consumer.guard.util.AppUtils;
import com.lansanex.consumer.guard.util.DialogUtils;
import com.lansanex.consumer.guard.util.FileUtils;
import com.lansanex.consumer.guard.widget.NetworkImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户设置信息的窗口。<br/>
 * 此界面需要用到的API：<br/>
 * (1)上传头像<br/>
 * (2)修改性别
 */
public class MyselfActivity extends BaseActivity implements
		DialogInterface.OnDismissListener,
		View.OnClickListener, ImageLoadingListener {
	private TextView genderView;
	private List genderItems;
	private NetworkImageView avatarView;
	private TextView locationView;
	private TextView nameView;
	ProgressDialog progressDialog;
	/**
	 * Holds the latest update request, gender or avatar, so onDismiss can cancel it; each new
	 * update overwrites it.
	 */
	private Request request;

	void updateGender(int gender) {
		progressDialog.show();
		Map params = new HashMap();
		params.put("token", TokenPrefs.getToken(this).token);
		// The gender is sent as its decimal string, for example 2 becomes "2".
		params.put("gender", new StringBuilder().append(gender).toString());
		GenderUpdateHandler handler = new GenderUpdateHandler(this, this, gender);
		request = new JsonPostRequest(ApiUrls.updateUserUrl, params, handler, handler);
		request.setTag("update_gender");
		VolleyManager.getInstance().getRequestQueue(getApplicationContext()).add(request);
	}
	
	//上传头像
	private void uploadAvatar(String path) {
		VolleyLog.d(className, "准备上传的头像地址：" + path);
		progressDialog.show();
		AvatarUpdateHandler handler = new AvatarUpdateHandler(this, this);
		Map params = new HashMap();
		params.put("user_pic", new File(path));
		Map headers = new HashMap();
		// Unlike the gender post, the token travels as a header here, while the params map carries
		// the image file under "user_pic".
		headers.put("token", TokenPrefs.getToken(this).token);
		request = new MultipartRequest(ApiUrls.updateUserUrl, params, headers, handler, handler);
		VolleyManager.getInstance().getRequestQueue(getApplicationContext()).add(request);
	}

	private void loadUserInfo() {
		UserInfo user = CityUserPrefs.getUser();
		if (user != null) {
			showName(user);
			showLocation(user);
			showGender(user);
			// The avatar loads asynchronously with this activity as listener. Only
			// onLoadingComplete acts, so a failed or cancelled load leaves the image view
			// unchanged.
			ImageLoader.getInstance().loadImage(user.avatarUrl, this);
		}
	}

	//创建性别弹窗的选项
	private List buildGenderItems() {
		List items = new ArrayList();
		// The first item is the dialog title; the male and female items follow, using the top and
		// bottom item layouts.
		items.add(new DialogItem(R.string.gender_title,
				R.layout.dialog_simple_item_title, 0, 0));
		items.add(new MyselfMaleItem(this, R.string.male,
				R.layout.dialog_simple_item_top, 0, 0));
		items.add(new MyselfFemaleItem(this, R.string.female,
				R.layout.dialog_simple_item_bottom, 0, 0));
		return items;
	}

	//显示名字
	public void showName(UserInfo user) {
		// An empty or null nickname falls back to showName.
		if (TextUtils.isEmpty(user.nickname))
			nameView.setText(user.showName);
		else
			nameView.setText(user.nickname);
	}

	//显示地址
	public void showLocation(UserInfo user) {
		if (TextUtils.isEmpty(user.areaName))
			locationView.setText(R.string.un_setting);
		else
			locationView.setText(user.areaName);
	}

	//显示性别
	public void showGender(UserInfo user) {
		// A gender of 1 shows male and 2 shows female; any other value, including 0, shows the
		// not-set text.
		if (user.gender == 1) {
			genderView.setText(R.string.male);
		} else {
			if (user.gender == 2) {
				genderView.setText(R.string.female);
				return;
			} else {
				genderView.setText(R.string.un_setting);
				return;
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Code 1000 matches the one used to open PhotoActivity2, which returns the picked
			// image path in the "photo_path" extra.
			if (requestCode == 1000) {
				uploadAvatar(data.getStringExtra("photo_path"));	
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.container_img:
			AppUtils.openActivityForResult(this, PhotoActivity2.class, 1000);
			break;
		case R.id.tv_name:
			AppUtils.openActivity(this, UpdateUserInfoActivity.class);
			break;
		case R.id.tv_gender:
			// The items are built on the first tap and reused for later dialogs.
			if (genderItems == null) {
				genderItems = buildGenderItems();
			}
			SimpleListDialogFragment.newInstance(genderItems, 0).show(
					getSupportFragmentManager(), "gender_dialog");
			break;
		case R.id.tv_location:
			AppUtils.openActivity(this, MyAddressActivity.class);
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = DialogUtils.createProgressDialog(this);
		progressDialog.setOnDismissListener(this);
		setTitle(R.string.myself);
		setContentView(R.layout.activity_myself);
		View avatarContainer = findViewById(R.id.container_img);
		nameView = (TextView)findViewById(R.id.tv_name);
		genderView = (TextView)findViewById(R.id.tv_gender);
		locationView = (TextView)findViewById(R.id.tv_location);
		avatarView = (NetworkImageView)findViewById(R.id.iv_img);
		avatarContainer.setOnClickListener(this);
		nameView.setOnClickListener(this);
		genderView.setOnClickListener(this);
		locationView.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the consumer/pic folder under the app cache directory when the screen is
		// destroyed.
		FileUtils.deleteDirectory(FileUtils.getCacheDirectory(getApplicationContext()) + "/consumer/pic/");
	}

	public void onDismiss(DialogInterface dialog) {
		request.cancel();
	}

	public void onLoadingCancelled(String imgUri, View view) {
	}

	public void onLoadingComplete(String imgUri, View view, Bitmap bitmap) {
		avatarView.setImageBitmap(bitmap);
	}

	public void onLoadingFailed(String imgUri, View view, FailReason failReason) {
	}

	public void onLoadingStarted(String imgUri, View view) {
	}

	protected void onResume() {
		super.onResume();
		// Re-reading the user on every resume lets changes stored by the name or area screens show
		// when the user comes back.
		loadUserInfo();
	}
}
