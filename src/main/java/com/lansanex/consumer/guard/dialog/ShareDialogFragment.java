/*
 * Bottom share sheet with buttons to share to Weibo, copy the link or cancel. onCreate reads the
 * title and link from the arguments, and createContentView inflates the layout and wires all three
 * buttons to onClick. onClick acts on the pressed button and then dismisses the sheet.
 */
package com.lansanex.consumer.guard.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.ui.activitys.SinaWeiBoShareActivity;
import com.lansanex.consumer.guard.util.AppUtils;
import com.lansanex.consumer.guard.util.ToastUtils;

public class ShareDialogFragment extends CustomDialogFragment implements View.OnClickListener {

	private Button sinaShareButton;
	private Button copyLinkButton;
	private Button cancelButton;
	private String link;
	/**
	 * Starts empty and is kept when no title argument is given.
	 */
	private String title = "";

	@Override
	public View createContentView() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_layout, null);
		bindViews(view);
		return view;
	}

	private void bindViews(View view) {
		sinaShareButton = (Button) view.findViewById(R.id.btn_sina_share);
		copyLinkButton = (Button) view.findViewById(R.id.btn_copy_link);
		cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		sinaShareButton.setOnClickListener(this);
		copyLinkButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null != getArguments()) {
			// A missing "share_title" key keeps the empty title.
			title = getArguments().getString("share_title", title);
			link = getArguments().getString("share_link");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sina_share:
			Bundle bundle = new Bundle();
			// Joins title and link with one space, and a null link adds nothing. For example,
			// title "News" with no link gives "News ", which SinaWeiBoShareActivity receives as
			// "share_content".
			bundle.putString("share_content", title + " " + (link == null ? "" : link));
			AppUtils.openActivity(getActivity(), SinaWeiBoShareActivity.class, bundle);
			break;
		case R.id.btn_copy_link:
			// A null or empty link shows a toast instead of copying; otherwise the boolean from
			// copyToClipboard picks the success or the failure toast.
			if (!TextUtils.isEmpty(link)) {
				if (AppUtils.copyToClipboard(link, getActivity())) {
					ToastUtils.showToast(getActivity(), "复制成功");
				} else {
					ToastUtils.showToast(getActivity(), "复制失败");
				}
			} else {
				ToastUtils.showToast(getActivity(), "没有原文地址");
			}
			break;
		default:
			break;
		}
		// Reached for every button, cancel included, so each click closes the sheet.
		this.dismiss();
	}
}
