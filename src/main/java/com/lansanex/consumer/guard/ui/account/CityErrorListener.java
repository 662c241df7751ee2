package com.lansanex.consumer.guard.ui.account;

import com.android.volley.af;
import com.android.volley.z;

/**
 * Errors from the city info request are ignored; the header simply keeps its old text.
 */
class CityErrorListener implements z {
	final CityNewsFragment activity;

	CityErrorListener(CityNewsFragment activity) {

		this.activity = activity;
	}

	@Override
	public void a(af error) {

	}
}
