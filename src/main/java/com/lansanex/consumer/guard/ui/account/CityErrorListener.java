/*
 * Receives errors for the city PM request; the method body is empty, so a failed request leaves
 * the header unchanged.
 */
package com.lansanex.consumer.guard.ui.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CityErrorListener implements Response.ErrorListener {
	final CityNewsFragment fragment;

	CityErrorListener(CityNewsFragment fragment) {

		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {

	}
}
