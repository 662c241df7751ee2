/*
 * Parses a successful count response into fragment.localCount, then starts CategoryLoadTask so the
 * count is set before the categories are parsed. It does nothing once the fragment has no
 * activity.
 */
package com.lansanex.consumer.guard.ui.account;

import com.android.volley.Response;
import com.lansanex.consumer.guard.response.CountParser;

import org.json.JSONObject;

class CategoryResponseListener implements Response.Listener {

	final CategoryFragment fragment;

	CategoryResponseListener(CategoryFragment categoryfragment) {
		super();
		fragment = categoryfragment;
	}

	public void onResponse(JSONObject response) {
		if (fragment.getActivity() != null) {
			CountParser countparser = new CountParser(response);
			fragment.localCount = countparser.parseObject();
			(new CategoryLoadTask(fragment))
					.execute(new String[] { "news_category" });
		}
	}

	/**
	 * The raw Response.Listener calls this overload; the JSONObject cast matches what
	 * JsonObjectRequest delivers.
	 */
	public void onResponse(Object obj) {
		onResponse((JSONObject) obj);
	}
}
