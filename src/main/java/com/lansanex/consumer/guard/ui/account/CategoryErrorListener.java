/*
 * Handles a failed category-count request by switching the fragment's waiting layout to a result
 * state that shows a tap-to-retry message.
 */
package com.lansanex.consumer.guard.ui.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CategoryErrorListener implements Response.ErrorListener {

	final CategoryFragment fragment;

	CategoryErrorListener(CategoryFragment categoryfragment) {
		super();
		fragment = categoryfragment;
	}

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		fragment.waitingLayout.showResult(-1, "点击重新获取数据");
	}
}
