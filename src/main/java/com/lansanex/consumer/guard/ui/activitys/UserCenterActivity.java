/*
 * Shows a user profile in one of two modes, chosen by the "extra_show_myself_info" intent flag. In
 * own mode the data comes from CityUserPrefs, the area row and gender are hidden, and the name row
 * and settings lead to editing screens. In other-user mode the UserInfo comes from the intent, and
 * address and gender are shown. onCreate shows the data at hand at once and queues a server
 * request whose callback displays the fresh copy through showUserInfo. The activity is also the
 * avatar's image-loading listener.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.app.VolleyManager;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.util.AppUtils;
import com.lansanex.consumer.guard.widget.NetworkImageView;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener, ImageLoadingListener{
	
	/**
	 * The user currently shown; it is replaced on create and, in own mode, on each resume after a
	 * pause.
	 */
	UserInfo userInfo;
	/**
	 * When true, this screen shows the logged-in user's own profile.
	 */
	boolean showMyself;
	private NetworkImageView avatarView;
	private TextView userNameView;
	private TextView genderView;
	private TextView addressView;
	private TextView myPostView;
	private TextView settingView;
	/**
	 * Set in onPause so that onResume can tell a return to this screen apart from the first resume
	 * after onCreate.
	 */
	private boolean paused;

    // Also called by the user info request callback
    void showUserInfo(UserInfo userInfo) {
		// This activity is the listener, so the loaded bitmap, or the default portrait on failure,
		// reaches avatarView through the callbacks below.
		ImageLoader.getInstance().loadImage(userInfo.avatarUrl, this);
		// The nickname takes priority, and showName is used when the nickname is null or empty.
		if (TextUtils.isEmpty(userInfo.nickname)) {
			userNameView.setText(userInfo.showName);
		} else {
			userNameView.setText(userInfo.nickname);
		}

        // genderView can be null if showUserInfo runs before initViews. Gender 0 leaves the
        // existing text unchanged, 1 shows male and 2 shows female.
        if (genderView != null && userInfo.gender > 0) {
            genderView.setText(userInfo.gender == 1 ? "男" : "女");
        }

        // addressView is assigned only in other-user mode, so this block never runs in own mode.
        if (!showMyself && addressView != null) {
            if (!TextUtils.isEmpty(userInfo.province)) {
                // For example, province "A" and areaName "B" are shown as "A B".
                addressView.setText(userInfo.province + " " + userInfo.areaName);
                addressView.setTextColor(getResources().getColor(R.color.COLOR_525252));
            } else {
                addressView.setText("未设置");
                addressView.setTextColor(getResources().getColor(R.color.COLOR_C0C0C0));
            }
        }
    }
	
	/**
	 * Builds the get-user URL with the uid as a query parameter and queues a JSON request;
	 * UserCenterCallback handles both the response and the error.
	 */
	private void loadUserInfo(String uid){
		String url = AppUtils.buildUrl(ApiUrls.getUserUrl, "uid", uid);
		UserCenterCallback callback = new UserCenterCallback(this, this);
		JsonObjectRequest request = new JsonObjectRequest(url, null, callback, callback);
		VolleyManager.getInstance().getRequestQueue(getApplicationContext()).add(request);
	}

	public void initViews() {
		View nameRow = findViewById(R.id.container_name);
		avatarView = (NetworkImageView) findViewById(R.id.iv_img);
		myPostView = (TextView) findViewById(R.id.tv_my_post);
		settingView = (TextView) findViewById(R.id.tv_setting);
		userNameView = (TextView) findViewById(R.id.tv_user_name);
		genderView = (TextView) findViewById(R.id.tv_user_gender);
		
		// In own mode, area and gender are hidden. In other-user mode, the post button text
		// changes, settings is hidden, and area and gender are shown.
		if(showMyself){
			findViewById(R.id.container_area).setVisibility(View.GONE);
			genderView.setVisibility(View.GONE);
		} else{
			myPostView.setText("TA的发帖");
			settingView.setVisibility(View.GONE);
			// addressView is found only here, which is why showUserInfo checks it for null.
			addressView = (TextView) findViewById(R.id.tv_address);
			findViewById(R.id.container_area).setVisibility(View.VISIBLE);
			genderView.setVisibility(View.VISIBLE);
		}

		// Only in own mode does tapping the name row open MyselfActivity.
		if(showMyself){
			nameRow.setOnClickListener(this);
		}
		
		// settingView gets the listener in both modes, but it is GONE in other-user mode, so it
		// cannot be tapped there.
		myPostView.setOnClickListener(this);
		settingView.setOnClickListener(this);
        
	}

	@Override
	public void onClick(View v) {
		Bundle args = null;
		switch (v.getId()) {
		case R.id.container_name:
			AppUtils.openActivity(this, MyselfActivity.class);
			break;
		case R.id.tv_my_post:
			args = new Bundle();
			// For example, in other-user mode the post list title is that user's showName; in own
			// mode it is a fixed title.
			if(showMyself){
				args.putString("title", "我的发帖");
			} else{
				args.putString("title", userInfo.showName);
			}
			
			// The whole UserInfo is passed so that PostListActivity knows whose posts to list.
			args.putSerializable("userinfo", userInfo);
			AppUtils.openActivity(this, PostListActivity.class, args);
			break;
		case R.id.tv_setting:
			AppUtils.openActivity(this, SettingActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.user_center);
		setContentView(R.layout.activity_user_center);
		// The mode must be read before initViews, because the view setup branches on it.
		showMyself = getIntent().getBooleanExtra("extra_show_myself_info", false);
		initViews();
		// Other-user mode depends on a "userinfo" extra, while own mode reads the stored user.
		if(!showMyself){
			userInfo = (UserInfo) getIntent().getSerializableExtra("userinfo");
		} else{
			userInfo = CityUserPrefs.getUser();
		}
		// The fresh request is queued first, and the data already at hand is shown right away
		// without waiting for it.
		loadUserInfo(userInfo.uid);
		showUserInfo(userInfo);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	/**
	 * The loaded bitmap goes into avatarView, whichever image URI finished.
	 */
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		avatarView.setImageBitmap(loadedImage);
	}

	/**
	 * A failed load shows the default portrait.
	 */
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		avatarView.setImageResource(R.drawable.ic_default_portrait);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs only in own mode after a pause. For example, after returning from
		// MyselfActivity, where the stored user may have been edited, the stored user is reloaded
		// and shown again.
		if(showMyself && paused){
			// paused is true here, so this resets it to false; in other-user mode it is never
			// reset and has no effect.
			paused = !paused;
			userInfo = CityUserPrefs.getUser();
			showUserInfo(userInfo);
		}
	}

}
