/*
 * A post-composing screen with a title, content and a grid of local images. submit validates the
 * input and shows a progress dialog. If images are attached, it loads each one through
 * ImageLoader, and every finished load calls onImageUploaded. Once every image has reported,
 * postArticle sends the title, the content with the collected image tags appended, the token and
 * the brand name as a Volley JSON POST. onPostSuccess returns the new post to the caller. Grid
 * results add paths (request 10001) or remove them (request 1000).
 */
package com.lansanex.mult.pic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.app.AppContext;
import com.lansanex.consumer.guard.app.VolleyManager;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.data.location.TokenPrefs;
import com.lansanex.consumer.guard.response.UserPostsParser;
import com.lansanex.consumer.guard.dialog.AlertDialogFragment;
import com.lansanex.consumer.guard.dialog.AlertDialogListener;
import com.lansanex.consumer.guard.dialog.DialogItem;
import com.lansanex.consumer.guard.dialog.SimpleListDialogFragment;
import com.lansanex.consumer.guard.ui.ImageOptions;
import com.lansanex.consumer.guard.entity.ExposureData;
import com.lansanex.consumer.guard.entity.ExtraData;
import com.lansanex.consumer.guard.entity.UserInfo;
import com.lansanex.consumer.guard.net.request.JsonPostRequest;
import com.lansanex.consumer.guard.ui.activitys.ActionCallback;
import com.lansanex.consumer.guard.ui.activitys.BaseActivity;
import com.lansanex.consumer.guard.util.DensityUtils;
import com.lansanex.consumer.guard.util.DialogUtils;
import com.lansanex.consumer.guard.util.FileUtils;
import com.lansanex.consumer.guard.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PublishedActivity extends BaseActivity implements DialogInterface.OnDismissListener,
		View.OnClickListener, AdapterView.OnItemClickListener, AlertDialogListener,ActionCallback{

	private GridView gridView;
	private PublishAdapter imageAdapter;
	private TextView cancelButton;
	String addImageUri;
	private EditText titleEdit;
	private EditText contentEdit;
	private Button shareButton;
	/**
	 * Counts finished image loads in the current submission. It is reset in submit and again after
	 * postArticle is triggered.
	 */
	private int uploadedCount;

	DisplayImageOptions imageOptions;

	UserInfo currentUser;
	ProgressDialog progressDialog;
	/**
	 * Local file paths shown in the grid. Position imagePaths.size() is treated as the add slot
	 * that follows the last image.
	 */
	List imagePaths = new ArrayList();
	List imageTags = new ArrayList();
	private String brandName;

	/**
	 * Example: "a.jpg" becomes "[[img]a.jpg]". A null input returns null.
	 */
	String wrapImageTag(String image) {
		if (image == null) {
			return null;
		}
		StringBuffer wrapped = new StringBuffer("[[img]");
		wrapped.append(image).append("]");
		return wrapped.toString();
	}

	/**
	 * Tags are appended in list order straight after the content, with no separator. For example,
	 * "hi" plus ["[[img]u1]"] gives "hi[[img]u1]". A null list leaves the content unchanged.
	 */
	private String appendImageTags(String editContent, List tags) {
		if (tags != null) {
			StringBuffer content = new StringBuffer(editContent);
			for (Iterator iter = tags.iterator(); iter.hasNext();) {
				content.append((String) iter.next());
			}
			editContent = content.toString();
		}
		return editContent;
	}
	
	/**
	 * Maps each path to itself, the same shape PhotoActivity uses for its selection. Duplicate
	 * paths collapse into one key.
	 */
	private Map toSelectionMap(List origin) {
		Map selection = new HashMap();
		int size = origin.size();
		for (int i = 0; i < size; i++) {
			String path = (String)origin.get(i);
			selection.put(path, path);
		}
		return selection;
	}
	
	/**
	 * imageTags and uploadedCount are reset here so a repeated submission starts from empty state.
	 * The progress dialog is created only once and reused.
	 */
	private void submit() {
		if (validateInput()) {
			showProgress();
			progressDialog.show();
			imageTags.clear();
			uploadedCount = 0;
			if (hasImages()) {
				uploadImages();
			}
			else {
				postArticle();
			}
		}
	}
	
	private boolean hasImages() {
		return imagePaths != null && !imagePaths.isEmpty();
	}
	
	private void uploadImages() {
		// The screen dimensions are the target size for every image load.
		int maxWidth = AppContext.getInstance().getScreenWidth();
		int maxHeight = AppContext.getInstance().getScreenHeight();
		for (Iterator iter = imagePaths.iterator(); iter.hasNext();) {
			ImageLoadListener callback = new ImageLoadListener(this);
			ImageLoader.getInstance().loadImage("file://" + iter.next(), new ImageSize(maxWidth, maxHeight), callback);
		}
	}
	
	private void postArticle() {
		String title = titleEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		Map params = new HashMap();
		params.put("title", title);
		// The image tags are appended to the trimmed content text.
		params.put("content", appendImageTags(content,imageTags));
		
		params.put("token", TokenPrefs.getToken(this).token);
		params.put("keyword_name",brandName);

		PublishCallback callback = new PublishCallback(this,this);
		// The same PublishCallback object serves as both the success listener and the error
		// listener of the request.
		JsonPostRequest request = new JsonPostRequest(ApiUrls.newTalkUrl,
				params, callback, callback);
		// The request is tagged with this activity; the queue can cancel requests by tag.
		request.setTag(this);
		VolleyManager.getInstance().getRequestQueue(getApplicationContext()).add(request);
	}

	/**
	 * Reverses wrapImageTag for each tag, so "[[img]u1]" gives "u1". Returns null, not an empty
	 * list, when there are no tags.
	 */
	private List extractImageUrls() {
		List result = null;
		if (imageTags != null && !imageTags.isEmpty()) {
			result = new ArrayList();
			for (Iterator iter = imageTags.iterator(); iter.hasNext();) {
				String tag = (String) iter.next();
				tag = tag.replace("[[img]", "").replace("]", "");
				result.add(tag);
			}
		}
		return result;
	}
	

	/**
	 * Runs once per finished image. With 3 images the third call reaches 3 >= 3, resets the
	 * counter and posts the article.
	 */
	final void onImageUploaded() {
		uploadedCount += 1;
		if (uploadedCount >= imagePaths.size()) {
			uploadedCount = 0;
			postArticle();
		}
	}
	
	@Override
	public void onAction() {
		
	}

	/**
	 * Confirming the exit dialog finishes directly, without the unsaved-input check in
	 * finishWithCallbacks.
	 */
	@Override
	public void onPositive(DialogFragment dialog) {
		this.finish();
	}

	/**
	 * Builds the new post from the response and fills in the current user as author and the
	 * uploaded image URLs. It is returned to the caller as "new_post".
	 */
	public void onPostSuccess(UserPostsParser data) {
		ExposureData exposure = data.parsePostFromData();
		exposure.newsDetail.author = CityUserPrefs.getUser();
		exposure.newsDetail.images = extractImageUrls();
		ToastUtils.showToast(this, "发布成功");
		Intent intent = new Intent();
		intent.putExtra("new_post", exposure.newsDetail);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void finishWithCallbacks() {
		String title = titleEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();

		if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)
				|| !(imagePaths == null || imagePaths.isEmpty())) {
			AlertDialogFragment alertDialog = AlertDialogFragment.newInstance("退出此次编辑？", "退出", "取消");
			alertDialog.setListener(this);
			alertDialog.show(getSupportFragmentManager(), "alert_dialog");
		} else {
			super.finishWithCallbacks();
		}
	}

	@Override
	public void onNegative(DialogFragment dialog) {

	}

	public void initViews() {
		View shareView = LayoutInflater.from(this).inflate(R.layout.titlebar_sina_share, null);
		TextView centerTxt = (TextView) shareView.findViewById(R.id.tv_titlebar_center_txt);
		centerTxt.setText("我要发言");
		
		shareButton = (Button) shareView.findViewById(R.id.btn_share);
		cancelButton = (TextView) shareView.findViewById(R.id.tv_cancel);
		cancelButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setCustomView(shareView);
		// setDisplayOptions with only DISPLAY_SHOW_CUSTOM replaces every display flag, so only the
		// custom title bar stays visible.
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		
		titleEdit = (EditText) findViewById(R.id.et_news_title);
		contentEdit = (EditText) findViewById(R.id.et_news_content);
		
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		addImageUri = "drawable://2130837750";
		imageAdapter = new PublishAdapter(this,this);
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(this);
	}

	/**
	 * The title is checked before the content, so only the first missing field gets a toast.
	 */
	public boolean validateInput() {
		String title = titleEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		boolean valid = false;
		if (TextUtils.isEmpty(title)) {
			ToastUtils.showToast(this, "请输入标题");
		}
		else if (TextUtils.isEmpty(content)) {
			ToastUtils.showToast(this, "请输入内容");
		}
		else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Only creates the dialog and attaches the dismiss listener; submit calls show.
	 */
	public void showProgress() {
		if (progressDialog == null) {
			progressDialog = DialogUtils.createProgressDialog(this, "请稍后...", true);
			progressDialog.setOnDismissListener(this);
		}
	}

	@Override
	// 比较删除
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			boolean listChanged = false;
			// PhotoActivity's result: every path listed in del_data is removed, including all
			// duplicates, because removeAll is used. Its selections are ignored, since those paths
			// are already in the list.
			if (1000 == requestCode) {
				ExtraData delData = (ExtraData) data.getSerializableExtra("del_data");
				if (delData != null && delData.extras != null) {
					List deletedUrls = new ArrayList();
					for (Iterator iter = delData.extras.entrySet().iterator(); iter.hasNext();) {
						Map.Entry entry = (Map.Entry) iter.next();
						deletedUrls.add(entry.getKey());
					}
					imagePaths.removeAll(deletedUrls);
					listChanged = true;
				}
			}
			else if (10001 == requestCode) {
				// This result carries the "image_data" String array that ImageGridActivity's
				// onAction builds. The picked paths are appended after the existing ones.
				String[] pickedPaths = data.getStringArrayExtra("image_data");
				boolean changed = false;
				if (pickedPaths != null) {
					imagePaths.addAll(Arrays.asList(pickedPaths));
					changed = true;
				}
				int size = pickedPaths != null ? pickedPaths.length : 0;
				for (int i = 0; i < size; i++) {
					com.android.volley.VolleyLog.d("Photo Sel pic path:", "遍历后  图片的顺序：" + pickedPaths[i]);
				}
				listChanged = changed;
			}
			// The grid is refreshed only when one of the branches above changed the list.
			if (listChanged)
				imageAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_cancel:
				finishWithCallbacks();
				break;
			case R.id.btn_share:
				submit();
				break;
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		addCallback(this);
		setContentView(R.layout.activity_selectimg);
		setTouchEnabled(false);
		currentUser = CityUserPrefs.getUser();
		brandName = getIntent().getStringExtra("brand_name");
		initViews();
		this.imageOptions = ImageOptions.createOptions().showImageOnLoading(R.drawable.empty_photo).
				showImageOnFail(R.drawable.empty_photo).build();
	}

    @Override
    protected void onDestroy() {
		super.onDestroy();
		// Deletes the cached picture directory under the app cache when the screen is destroyed.
		FileUtils.deleteDirectory(FileUtils.getCacheDirectory(getApplicationContext()) + "/consumer/pic/");
    }

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Dismissing the progress dialog cancels queued requests tagged "pic_request".
		VolleyManager.getInstance().getRequestQueue(getApplicationContext()).cancelAll("pic_request");
	}

	@Override
    public void onItemClick(AdapterView parent, View view, int position, long id){
		// The add slot opens a two-entry menu: a picker item and an exit item.
		if (position == imagePaths.size()) {
        	List list = new ArrayList();
			PickerMenuItem pickItem = new PickerMenuItem(this, R.string.dialog_photo_get_pic, R.layout.dialog_item, R.drawable.btn_dialog_cancel, android.R.color.white);
			list.add(pickItem);
			DialogItem exit = new DialogItem(R.string.dialog_exit, R.layout.dialog_item_photo_exit, R.drawable.btn_dialog_exit, R.color.COLOR_525252);
			list.add(exit);
        	SimpleListDialogFragment dialog = SimpleListDialogFragment.newInstance(list, DensityUtils.dpToPx(20.0F));
        	dialog.show(getSupportFragmentManager(), "dialog");
        }
		else {
            Intent intent = new Intent(this, PhotoActivity.class);
			Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            // The cast holds because imagePaths is created as an ArrayList. Every path is passed
            // as selected, with the count equal to the list size, so deselecting an image in
            // PhotoActivity reports it back through del_data for removal.
            bundle.putStringArrayList("data", (ArrayList)imagePaths);
            ExtraData selData = new ExtraData();
            selData.extras = toSelectionMap(imagePaths);
			bundle.putSerializable("sel_data", selData);
			bundle.putInt("sel_count", imagePaths.size());
			intent.putExtras(bundle);
			startActivityForResult(intent, 1000);
        }
    }

    @Override
    protected void onResume() {
		super.onResume();
    }
}
