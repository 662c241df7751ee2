/*
 * Adds a city header above the news list and filters the list by that city. The header shows the
 * city name and PM/quality text, and its button lets the user pick another city. The PM request is
 * queued when the activity is created, on each pull refresh and whenever the city changes, and
 * CityInfoListener calls showCityInfo when it succeeds. When no city came in the arguments, the
 * fragment starts a location request. The located city is saved and then applied the same way as a
 * city picked from the list. The locating flag lets the location be stopped once, either after the
 * first fix or on destroy.
 */
package com.lansanex.consumer.guard.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.android.volley.VolleyLog;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.app.VolleyManager;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.entity.CityInfo;
import com.lansanex.consumer.guard.location.LocationCallback;
import com.lansanex.consumer.guard.location.LocationHelper;
import com.lansanex.consumer.guard.util.AppUtils;

public class CityNewsFragment extends NewsListFragment implements LocationCallback {
	private TextView pmQualityView;
	private TextView cityNameView;
	private Button changeCityButton;
	/**
	 * True only between starting a location request in onActivityCreated and stopLocation, so
	 * stopLocation never stops a location this fragment did not start.
	 */
	private boolean locating;

	/**
	 * A null "city_name" extra keeps the current city. Otherwise it updates the title and header,
	 * reloads the list from page 1 (refresh sets page 0 and nextPage adds 1), and fetches PM data
	 * for the new city.
	 */
	private void applyCityResult(Intent data) {//更改城市名称
		String newName = data.getStringExtra("city_name");
		if (newName != null) {
			cityName = newName;
			getActivity().setTitle(cityName);
			cityNameView.setText(cityName);
			refresh();
			loadCityInfo();
		}

	}

	void showCityInfo(String cityName, int pm, String quality) {
		cityNameView.setText(cityName);
		pmQualityView.setText(getString(R.string.city_pm_quality, pm, quality));

	}

	/**
	 * 获得城市pm值和空气质量
	 */
	private void loadCityInfo() {
		// The request goes to the queue taken from the current activity, so this must run while
		// the fragment is attached.
		VolleyManager.getInstance().getRequestQueue(getActivity()).add(buildCityInfoRequest());

	}

	private com.android.volley.toolbox.JsonObjectRequest buildCityInfoRequest() {
		// Runs even when cityName is still empty at creation; once a city is located,
		// applyCityResult sends another request with the real name.
		String url = AppUtils.buildUrl(ApiUrls.getPm25Url, "city", cityName);
		return new com.android.volley.toolbox.JsonObjectRequest(url, null, new CityInfoListener(
				this), new CityErrorListener(this));
	}

	@Override
	public View createHeaderView(LayoutInflater inflater) {
		View headerView = inflater.inflate(R.layout.news_list_header,
				null);
		cityNameView = (TextView) headerView.findViewById(R.id.tv_city_name);// 设置地区
		pmQualityView = (TextView) headerView.findViewById(R.id.tv_city_pm);// 设置pm值
		changeCityButton = (Button) headerView
				.findViewById(R.id.ib_change_city);
		// Clicks reach NewsListFragment.onClick, which opens CityListActivity with request code
		// 1000; its result returns to onActivityResult here.
		changeCityButton.setOnClickListener(this);
		return headerView;

	}

	@Override
	protected void refreshData() {
		super.refreshData();
		// A pull refresh reloads the PM header along with the list.
		loadCityInfo();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadCityInfo();
		// Without a chosen city, the located one becomes the current city.
		if (TextUtils.isEmpty(cityName)) {
			locating = true;
			LocationHelper.getInstance().addListener(this);
			LocationHelper.getInstance().requestLocation(60000);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		VolleyLog.d(TAG, "requestCode:" + requestCode);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 1000 is the request code used when opening the city list.
			case 1000:
				applyCityResult(data);
				break;
			}

		}

	}

	@Override
	public void onLocationFound(AMapLocation location) {
		// Stopped first so that each started location is handled by a single fix.
		stopLocation();
		CityInfo city = new CityInfo();
		city.name = location.getCity();
		// applyCityResult calls getActivity().setTitle, and the fix can arrive after the fragment
		// is detached.
		if (!TextUtils.isEmpty(city.name) && getActivity() != null) {
			CityUserPrefs.saveCity(city);
			// Wrapping the name in an Intent reuses the same path as a city picked from the list.
			applyCityResult(new Intent().putExtra("city_name", city.name));
		}
	}

	private void stopLocation() {
		if (locating)
			LocationHelper.getInstance().stopLocation();
		// Cleared in every case, so repeated calls from onLocationFound and onDestroy do nothing
		// more.
		locating = false;
	}

	@Override
	public void onDestroy() {
		stopLocation();
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);

	}

}
