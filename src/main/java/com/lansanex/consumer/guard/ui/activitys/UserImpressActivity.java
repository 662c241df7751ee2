/*
 * Lists a target's impressions and lets the user add a new one or vote for an existing one. Both
 * actions go through submitImpression, which posts nvid, name and token. The index sent with it,
 * -1 for a new impression and the item's position for a vote, comes back through
 * UserImpressAddCallback to addImpression. New impressions and voted indexes build up in two lists
 * that survive instance-state saves and are returned as the result in onAction. The send button is
 * enabled only while the input holds text.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.app.AppContext;
import com.lansanex.consumer.guard.app.VolleyManager;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.data.location.TokenPrefs;
import com.lansanex.consumer.guard.entity.Impression;
import com.lansanex.consumer.guard.net.request.JsonPostRequest;
import com.lansanex.consumer.guard.util.DialogUtils;
import com.lansanex.consumer.guard.util.ToastUtils;
import com.lansanex.consumer.guard.widget.ControlLenEditText;
import com.lansanex.consumer.guard.widget.ImpressionView;
import com.lansanex.consumer.guard.widget.OverflowListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserImpressActivity extends BaseActivity implements TextWatcher, View.OnClickListener, ActionCallback, OverflowListener{

	private ImpressionView impressionView;
	private TextView impressNumsView;
	private ControlLenEditText inputEdit;
	private Button sendButton;
	
	/**
	 * The impressions passed in through "impress_list"; it is never null after onCreate, because
	 * an empty list replaces a missing extra.
	 */
	private List impressList;
	/**
	 * Impressions added during this screen's lifetime; the list stays null until the first add,
	 * and onAction uses that null to tell whether anything changed.
	 */
	private List newImpressions;
	/**
	 * Positions voted for on this screen; the list stays null until the first vote, and one
	 * position can appear twice if it is voted on more than once.
	 */
	private List updateIndexes;
	private boolean showInput;
	/**
	 * Identifies whose impressions these are; it is read from the intent and sent with every
	 * submit.
	 */
	private String nvid;
	
	/**
	 * Created on the first submit and reused for later ones.
	 */
	ProgressDialog progressDialog;
	
	// Also called by the impression request callback
	void addImpression(int index) {
		// -1 marks a new impression taken from the input box, and any other value is the position
		// of an existing impression that received a vote.
		if (index == -1) {
			if (newImpressions == null) {
				newImpressions = new ArrayList();
			}
			Impression impression = new Impression();
			// The name is read from the input box again, so the box must still hold the submitted
			// text when the reply arrives.
			impression.impressionName = inputEdit.getText().toString();
			// A new impression starts with a count of 1 and is already marked as voted and as new.
			impression.invNums = 1;
			impression.voted = 1;
			impression.isNew = 1;
			newImpressions.add(impression);
			impressionView.addImpression(impression);
			inputEdit.getText().clear();
			ToastUtils.showToast(this, "添加印象成功");
			impressNumsView.setText(getString(R.string.impression_nums, impressList.size()));
			// A new impression closes the screen right away, while a vote on an existing one keeps
			// it open.
			finishWithCallbacks();
		} else {
			if (updateIndexes == null) {
				updateIndexes = new ArrayList();
			}
			// For example, voting on the third impression records 2 here, shows a toast at that
			// item and raises its count.
			updateIndexes.add(index);
			impressionView.showToastAt(index);
			impressionView.incrementCount(index);
		}
	}
	
	/**
	 * Shows the progress dialog and posts the impression with nvid and the stored token; index is
	 * handed to the callback unchanged so that the reply can be routed to addImpression.
	 */
	private void submitImpression(String name, int index) {
		if(progressDialog == null){
			progressDialog = DialogUtils.createProgressDialog(this, "请稍后...");
		}
		progressDialog.show();
		Map params = new HashMap();
		params.put("nvid", nvid);
		params.put("impression_name", name);
        // This assumes TokenPrefs returns a token object, that is, that the user is logged in.
        params.put("token", TokenPrefs.getToken(this).token); 
		UserImpressAddCallback callback = new UserImpressAddCallback(this, this, index);
		JsonPostRequest impressRequest = new JsonPostRequest(ApiUrls.addImpressionUrl, params, callback, callback);
		// The application context is used to get the queue, not this activity.
		VolleyManager.getInstance().getRequestQueue(AppContext.getInstance()).add(impressRequest);
	}
	
	private void initViews() {
		impressionView = (ImpressionView)findViewById(R.id.impressionview);
		impressNumsView = (TextView) findViewById(R.id.tv_impress_nums);
		inputEdit = (ControlLenEditText) findViewById(R.id.et_input);
		// This activity receives overflow changes from the input, and a text watcher is added
		// below to enable the send button.
		inputEdit.setOnTextLenghtListener(this);
		inputEdit.setAll(false);
		sendButton = (Button) findViewById(R.id.btn_send_value);
		// The send button starts disabled and is enabled once onTextChanged sees text.
		sendButton.setEnabled(false);
		sendButton.setOnClickListener(this);
		inputEdit.setTextChangedListener(this);
		impressionView.setOnClickListener(this);
		// Registers this activity for onAction, which writes the result back to the caller.
		addCallback(this);
		impressNumsView.setText(getString(R.string.impression_nums, impressList.size()));
		// The view is filled from impressList, and the count text above uses that same list's
		// size.
		impressionView.setLineFeedView(impressList);
		
		// With show_input set, the input box takes focus; otherwise focus goes to the count view
		// so the input does not take it.
		if(showInput){
			inputEdit.setFocusable(true);
			inputEdit.requestFocus();
			impressNumsView.setFocusableInTouchMode(true);
		} else{
			impressNumsView.setFocusable(true);
			impressNumsView.setFocusableInTouchMode(true);
		}
	}

	@Override
	public void onAction() {
		// A result is set only if something was added or voted; otherwise the result is left
		// unchanged. One of the two extras can still be null when only the other list exists.
		if(newImpressions != null || updateIndexes != null){
			impressionView.cancelToast();
			Intent data = new Intent();
			// The toast shown on the impression view is cancelled before the result is built.
			data.putExtra("new_impression", (Serializable) newImpressions);
			data.putIntegerArrayListExtra("update_index_impression", (ArrayList) updateIndexes);
			setResult(RESULT_OK, data);
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {}

	/**
	 * Shows a fixed message about the length limit when the input overflows; nothing is shown when
	 * it returns within the limit.
	 */
	@Override
	public void onOverflowChanged(boolean overflow) {
		if(overflow){
			ToastUtils.showToast(this, "限制为2-7个字，请重新输入吧");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	/**
	 * The send button submits the typed text as a new impression; any other clicked view must
	 * carry its Integer position as a tag, or the cast fails.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_value:
			submitImpression(inputEdit.getText().toString(), -1);
			break;

		default:
			// For example, a view tagged 2 submits the name of impression 2 with index 2, which
			// addImpression then counts as a vote.
			int position = (Integer)v.getTag();
			String name = impressionView.getImpression(position).impressionName;
			submitImpression(name, position);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The two change lists are restored before the views are built, so changes made before
		// recreation still reach the result.
		if (savedInstanceState != null) {
			newImpressions = (List) savedInstanceState.getSerializable("impressioninfo");
			updateIndexes = savedInstanceState.getIntegerArrayList("update_index");
		}
		setTitle(R.string.user_impression);
		setContentView(R.layout.activity_user_impress);
		nvid = getIntent().getStringExtra("nvid");
		showInput = getIntent().getBooleanExtra("show_input", false);
		// The impressions come from the intent, while the change lists come from saved state,
		// under different keys from the result extras.
		impressList = (List) getIntent().getSerializableExtra("impress_list");
		
		// A missing list becomes an empty one, so initViews can read its size.
		if(impressList == null){
			impressList = new ArrayList();
		}
		initViews();
	}
	
	/**
	 * Saves both change lists; either may be saved as null if it was never created.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("impressioninfo", (Serializable) newImpressions);
		outState.putIntegerArrayList("update_index", (ArrayList) updateIndexes);
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The button is enabled only when the input holds at least one character; the length limit
		// is checked separately through onOverflowChanged.
		if(TextUtils.isEmpty(s)){
			sendButton.setEnabled(false);
		} else{
			sendButton.setEnabled(true);
		}
	}
}
