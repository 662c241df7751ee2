/*
 * Lets the user pick an area one level at a time. It loads the list for the parent id from the
 * "pid" extra. Tapping an entry either opens another instance of this screen one level deeper or
 * posts the chosen area to the user-update API. A deeper instance that returns RESULT_OK makes
 * this one finish as well.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.app.VolleyManager;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.data.location.TokenPrefs;
import com.lansanex.consumer.guard.entity.RangeInfo;
import com.lansanex.consumer.guard.net.request.JsonPostRequest;
import com.lansanex.consumer.guard.util.AppUtils;
import com.lansanex.consumer.guard.util.DialogUtils;
import com.lansanex.consumer.guard.view.WaitingLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户设置个人地址的窗口<br/>
 * 此界面需要用到API：<br/>
 * (1)获取地址列表;<br/>
 * (2)更新地址
 */
public class MyAddressActivity extends BaseActivity implements
		DialogInterface.OnDismissListener, AdapterView.OnItemClickListener {

	ListView addressList;
	ProgressDialog progressDialog;
	/**
	 * Wraps the content layout so a progress state can be shown while the list loads.
	 */
	WaitingLayout waitingLayout;

	final boolean handlesLoadError() {
		return false;
	}

	final void reserved() {
	}

	// 请求地址列表
	private void loadAddresses(int areaId) {
		waitingLayout.showProgress();
		String url = ApiUrls.getAreaListUrl;
		// An id of 0 is the getIntExtra default, so it means no parent and the base list URL is
		// requested; for example, areaId 12 adds pid=12 to the URL.
		if (areaId != 0) {
			url = AppUtils.buildUrl(url, "pid", areaId + "");
		}
		// One handler object serves as both the success and the error listener of the request.
		AddressListHandler handler = new AddressListHandler(this, this);
		JsonObjectRequest request = new JsonObjectRequest(url, null, handler, handler);
		VolleyManager.getInstance().getRequestQueue(getApplicationContext())
				.add(request);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The requestCode is not checked, so any RESULT_OK from a child, such as a deeper instance
		// opened with code 1000, also ends this level through finishWithCallbacks.
		if (resultCode == RESULT_OK) {
			finishWithCallbacks();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.my_address);
		progressDialog = DialogUtils.createProgressDialog(this, "请稍后...", true);
		progressDialog.setOnDismissListener(this);
		waitingLayout = new WaitingLayout(this);
		setContentView(waitingLayout.wrapWithLayout(R.layout.activity_my_address));
		addressList = (ListView)findViewById(R.id.listview);
		addressList.setOnItemClickListener(this);
		loadAddresses(getIntent().getIntExtra("pid", 0));
	}

	public void onDismiss(DialogInterface dialog) {
		// Dismissing the progress dialog cancels any pending area update, matched by the
		// "update_area" tag that updateArea sets.
		VolleyManager.getInstance().getRequestQueue(getApplicationContext()).cancelAll("update_area");
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		RangeInfo info = (RangeInfo)parent.getAdapter().getItem(position);
		// An entry whose end is 0 is treated as having sub-areas, and its start becomes the next
		// level's pid. Any other entry is final, and its start is sent as area_id.
		if (info.end == 0) {
			Bundle bundle = new Bundle();
			bundle.putInt("pid", info.start);
			AppUtils.openActivityForResult(this, MyAddressActivity.class, bundle, 1000);
			return;
		} else {
			updateArea(info.name, info.start);
			return;
		}
	}

	// 更新地址
	private void updateArea(String areaName, int areaId) {
		progressDialog.show();
		Map params = new HashMap();
		params.put("token", TokenPrefs.getToken(this).token);
		params.put("area_id", areaId + "");
		AddressUpdateHandler handler = new AddressUpdateHandler(this, this, areaName, areaId);
		JsonPostRequest request = new JsonPostRequest(ApiUrls.updateUserUrl, params, handler, handler);
		request.setTag("update_area");
		VolleyManager.getInstance().getRequestQueue(getApplicationContext()).add(request);
	}
}
