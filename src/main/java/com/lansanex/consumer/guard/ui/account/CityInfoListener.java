package com.lansanex.consumer.guard.ui.account;

import com.android.volley.Response;
import com.lansanex.consumer.guard.response.CityParser;
import com.lansanex.consumer.guard.entity.AirQuality;

import org.json.JSONObject;

/**
 * Fills the city header from the PM response: the city name, PM value and quality text.
 */
class CityInfoListener implements Response.Listener {
	final CityNewsFragment fragment;

	CityInfoListener(CityNewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(Object response) {
		onResponse((JSONObject) response);
	}

	public void onResponse(JSONObject response) {
		CityParser parser = new CityParser(response);
		AirQuality cityInfo = (AirQuality)parser.getData();
		// A response the parser cannot read leaves the header as it was.
		if (parser.isSuccess()) {
			fragment.showCityInfo(cityInfo.cityName, cityInfo.value, cityInfo.quality);
		}
	}
}
