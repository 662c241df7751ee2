/*
 * Shows a star-rating dialog whose star radio buttons are collected from a layout container at
 * runtime. Tapping a star checks it and every star before it, records a score, and shows a
 * matching level label. Views are looked up in onActivityCreated, so the stars and labels exist
 * only after that callback. The submit button passes the dialog itself to the host
 * BrandDetailActivity, which can read getScore before the dialog is dismissed. The score is reset
 * to zero when the view is destroyed.
 */
package com.lansanex.consumer.guard.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.VolleyLog;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.ui.activitys.BrandDetailActivity;

public class VoteDialog extends BaseDialogFragment implements View.OnClickListener{

	static final String TAG = VoteDialog.class.getName();
	
	private float score;
	private RadioButton[] starButtons;
	private LinearLayout starContainer;
	private TextView scoreLevelText;
	private String[] levelNames;
	private Button submitButton;
	
	/**
	 * Checks stars 0 to pos and clears the rest. Tapping the third star (tag 2) checks three
	 * stars, sets score to 3 and shows levelNames[2]. pos must be below the length of both arrays.
	 */
	private void showScore(int pos){
		int len = starButtons.length;
		for (int i = 0; i < len; i++) {
			RadioButton btn = starButtons[i];
			if(i <= pos){
				btn.setChecked(true);
			} else {
				btn.setChecked(false);
			}
		}
		score = pos + 1;
		scoreLevelText.setText(levelNames[pos]);
	}
	
	
	private void initStars(){
		// the last child of the container is not a star
		int len = starContainer.getChildCount() - 1;
		starButtons = new RadioButton[len];
		for (int i = 0; i < len; i++) {
			RadioButton btn = (RadioButton) starContainer.getChildAt(i);
			starButtons[i] = btn;
			// The index stored as the tag is what onClick reads back to find the tapped star.
			starButtons[i].setTag(i);
			starButtons[i].setChecked(false);
			btn.setOnClickListener(this);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_user_vote, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		starContainer = (LinearLayout) getView().findViewById(R.id.container_star);
		scoreLevelText = (TextView) getView().findViewById(R.id.tv_score_level);
		submitButton = (Button) getView().findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		initStars();
		levelNames = getResources().getStringArray(R.array.select_dialog_items);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// The host must be a BrandDetailActivity or this cast fails. onScoreSubmit runs before
			// dismiss, so the score is still set when the host reads it.
			BrandDetailActivity activity = (BrandDetailActivity) getActivity();
			activity.onScoreSubmit(this);
			dismiss();
			break;
		default:
			// Any clicked view other than submit is a star, whose tag holds its Integer index.
			int pos = (Integer)v.getTag();
			showScore(pos);
		}
	}
	
	/**
	 * Stays 0 until a star is tapped, and returns to 0 after onDestroyView.
	 */
	public float getScore() {
		return score;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		VolleyLog.d(TAG, "onDestroyView......");
		score = 0f;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		VolleyLog.d(TAG, "onDestroy......");
	}
}
