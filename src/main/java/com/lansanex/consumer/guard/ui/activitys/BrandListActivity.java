package com.lansanex.consumer.guard.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.response.BaseParser;
import com.lansanex.consumer.guard.response.BrandParser;
import com.lansanex.consumer.guard.response.SimpleResponse;
import com.lansanex.consumer.guard.ui.adapter.BrandItemAdapter;
import com.lansanex.consumer.guard.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Paged brands of one industry (extras industry_ids, title); on leaving, returns the industry's
 * brand count as data_count with the caller's position.
 */
public class BrandListActivity extends BasePullListViewActivity implements ActionCallback {
	BrandItemAdapter adapter;
	private String industryIds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		industryIds = getIntent().getStringExtra("industry_ids");
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		addCallback(this);
		adapter = new BrandItemAdapter(this, new ArrayList());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BrandListItemClickListener(this));
		waitingLayout.showProgress();
		requestData(true);
	}

	@Override
	public View createContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.brand_list_layout, null);
	}

	@Override
	public Request createRequest() {
		Map params = new HashMap();
		params.put("industry_ids", industryIds);
		params.put("page", String.valueOf(nextPage()));
		return new JsonObjectRequest(AppUtils.buildUrlWithParams(ApiUrls.getBrandListUrl, params), null, this, this);
	}

	@Override
	public BaseParser parseResponse(JSONObject response) {
		SimpleResponse result = new SimpleResponse(response);
		if (!result.isSuccess()) {
			showError(new Exception(result.getErrmsg()));
			return result;
		}
		waitingLayout.hide();
		JSONObject data = response.optJSONObject("data");
		List brands = new BrandParser(data).getList();
		setTotalCount(data.optInt("count"));
		if (refreshing)
			adapter.setItems(brands);
		else
			adapter.addItems(brands);
		return result;
	}

	@Override
	public void onAction() {
		Intent data = new Intent();
		data.putExtra("data_count", totalCount);
		data.putExtra("position", getIntent().getIntExtra("position", -1));
		setResult(RESULT_OK, data);
	}
}
