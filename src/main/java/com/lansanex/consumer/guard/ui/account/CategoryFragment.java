/*
 * Shows two grids of LinkInfo items, industry types and brands, taken from one ListPair.
 * loadCategories reads the ListPair from a serialized cache file via CategoryLoadTask when that
 * file exists. Otherwise it first fetches a local count over Volley, and the response listener
 * then runs the same task, which parses an asset and writes the cache. Tapping an item opens a
 * detail screen for result and remembers selectedPosition. onActivityResult writes the returned
 * count into that cached item and refreshes the grid. The loaded flag blocks repeat loads until
 * the retry click clears it.
 */
package com.lansanex.consumer.guard.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.app.AppContext;
import com.lansanex.consumer.guard.app.VolleyManager;
import com.lansanex.consumer.guard.config.ApiUrls;
import com.lansanex.consumer.guard.data.location.CityUserPrefs;
import com.lansanex.consumer.guard.entity.LinkInfo;
import com.lansanex.consumer.guard.entity.ListPair;
import com.lansanex.consumer.guard.entity.CityInfo;
import com.lansanex.consumer.guard.ui.activitys.BrandListActivity;
import com.lansanex.consumer.guard.ui.adapter.BrandCountAdapter;
import com.lansanex.consumer.guard.ui.adapter.ExposureCountAdapter;
import com.lansanex.consumer.guard.util.AppUtils;
import com.lansanex.consumer.guard.util.ObjectFileUtils;
import com.lansanex.consumer.guard.view.WaitingLayout;

import java.io.File;
import java.util.List;

public class CategoryFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	GridView typeGrid;
	GridView brandGrid;
	WaitingLayout waitingLayout;
	/**
	 * Count from the network response, set by CategoryResponseListener and copied into the first
	 * type item by CategoryLoadTask.
	 */
	int localCount;
	/**
	 * Both adapters are created by CategoryLoadTask.showCategories and stay null until a load has
	 * finished.
	 */
	ExposureCountAdapter typeAdapter;
	BrandCountAdapter brandAdapter;
	/**
	 * Position last tapped in either grid; onActivityResult only touches the cache when the
	 * returned position equals it.
	 */
	private int selectedPosition;
	/**
	 * Set as soon as a load starts, not when it finishes, so a second call during a request
	 * returns at once.
	 */
	private boolean loaded;
	/**
	 * Also the asset name CategoryLoadTask parses, and the same literal CategoryResponseListener
	 * passes to the task.
	 */
	private final String cacheKey = "news_category";

	/**
	 * Passes subtitle as the industry ids and url as the title; request code 2 later routes the
	 * result to the brand list.
	 */
	private void openBrandList(AdapterView adapterview, int position) {
		LinkInfo linkinfo = (LinkInfo) adapterview.getAdapter().getItem(position);
		Bundle bundle = new Bundle();
		bundle.putString("industry_ids", linkinfo.subtitle);
		bundle.putInt("position", position);
		bundle.putString("title", linkinfo.url);
		AppUtils.openActivityForResult(getActivity(), BrandListActivity.class,
				bundle, 2);
	}

	private boolean hasCache(String fileName) {
		File file = new File(getActivity().getCacheDir().getAbsolutePath(),
				fileName);
		return file.exists();
	}

	/**
	 * Writes count into the sortOrder of the item at selectedPosition; returns false on a null or
	 * empty list, so the caller skips the adapter refresh and the cache write.
	 */
	private boolean updateItemCount(List list, int count) {
		boolean updated = false;
		if (list != null && !list.isEmpty()) {
			LinkInfo linkinfo = (LinkInfo) list.get(selectedPosition);
			linkinfo.sortOrder = count;
			updated = true;
			com.android.volley.VolleyLog.d(TAG,
					(new StringBuilder("更新成功：")).append(linkinfo.sortOrder)
							.toString());
		}
		return updated;

	}

	/**
	 * Position 0 is the city entry: it opens CityNewsFragment with the stored city name (omitted
	 * when no city is stored), while other positions open NewsListFragment titled by the item's
	 * url; request code 1 routes the result to the type list.
	 */
	private void openCategoryDetail(AdapterView adapterview, int position) {
		LinkInfo linkinfo = (LinkInfo) adapterview
				.getAdapter().getItem(position);
		Bundle bundle = new Bundle();
		String fragmentName = NewsListFragment.class.getName();
		if (position == 0) {
			CityInfo city = CityUserPrefs.getCity();
			if (city != null) {
				bundle.putString("city_name", city.name);
				bundle.putString("extra_act_title", city.name);
			}
			fragmentName = CityNewsFragment.class.getName();
		} else {
			bundle.putString("extra_act_title", linkinfo.url);
		}
		bundle.putString("extra_category", linkinfo.url);
		bundle.putInt("position", position);
		AppUtils.openFragmentForResult(getActivity(), fragmentName, bundle, 1);
	}

	public static CategoryFragment newInstance() {
		CategoryFragment categoryfragment = new CategoryFragment();
		Bundle bundle = new Bundle();
		categoryfragment.setArguments(bundle);
		return categoryfragment;
	}

	public void loadCategories() {
		if (loaded)
			return;

		// With a cache file present the network count is not fetched, so the cached first item
		// keeps whatever count it already holds.
		if (!hasCache(cacheKey)) {
			CityInfo city = CityUserPrefs.getCity();
			String cityName;
			String url;
			if (city != null)
				cityName = city.name;
			else
				cityName = null;
			// A missing city or an empty name falls back to a fixed default city name.
			if (TextUtils.isEmpty(cityName))
				cityName = "北京市";
			url = AppUtils.buildUrl(ApiUrls.getLocalCountUrl, "city", cityName);
			JsonObjectRequest request = new JsonObjectRequest(
					url,
					null,
					new CategoryResponseListener(this),
					new CategoryErrorListener(this));
			VolleyManager.getInstance()
					.getRequestQueue(AppContext.getInstance()).add(request);
		} else {
			new CategoryLoadTask(this).execute(new String[] { cacheKey });
		}
		loaded = true;
	}

	/**
	 * Progress is shown only while nothing has loaded; loading starts here only when the fragment
	 * is restored from saved state.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		typeGrid = (GridView) getView().findViewById(
				R.id.exposure_type_gridview);
		brandGrid = (GridView) getView().findViewById(
				R.id.exposure_brand_gridview);
		typeGrid.setOnItemClickListener(this);
		brandGrid.setOnItemClickListener(this);
		if (!loaded)
			waitingLayout.showProgress();
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("isSave"))
			loadCategories();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Canceled results leave the cache untouched.
		if (resultCode != Activity.RESULT_OK)
			return;
		// Both extras default to -1, and a position of -1 skips the update.
		int position = intent.getIntExtra("position", -1);
		int count = intent.getIntExtra("data_count", -1);
		com.android.volley.VolleyLog.d(TAG,
				(new StringBuilder("requestCode:")).append(requestCode).append(" position:")
						.append(position).append("  count:").append(count).toString());
		ListPair listpair = null;
		if (position != -1 && position == selectedPosition) {
			String cacheDir = getActivity().getCacheDir().getAbsolutePath();
			listpair = (ListPair) ObjectFileUtils.readObject(cacheDir, cacheKey);
		}
		boolean updated = false;
		if (listpair != null) {
			// Code 1 comes from openCategoryDetail and updates the type items; code 2 comes from
			// openBrandList and updates the brand items.
			switch (requestCode) {
			case 1:
				List typeItems = listpair.items;
				updated = updateItemCount(typeItems, count);
				if (updated)
					typeAdapter.setItems(typeItems);
				break;
			case 2:
				List brandItems = listpair.extras;
				updated = updateItemCount(brandItems, count);
				if (updated)
					brandAdapter.setItems(brandItems);
				break;
			default:
				break;
			}
		}
		// Rewriting the cache makes the next CategoryLoadTask run show the new count.
		if (updated)
			ObjectFileUtils.writeObject(listpair,
					getActivity().getCacheDir().getAbsolutePath(), cacheKey);
	}

	/**
	 * The retry view of the waiting layout clears loaded so loadCategories runs again rather than
	 * returning early.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;

		case R.id.container_response: 
			loaded = false;
			waitingLayout.showProgress();
			loadCategories();
			break;
		}
	}

	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	/**
	 * The waiting layout wraps the inflated root and must exist before onActivityCreated calls
	 * showProgress on it.
	 */
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
			Bundle bundle) {
		ViewGroup root = (ViewGroup) layoutinflater.inflate(
				R.layout.home_tab2_layout, viewgroup, false);
		waitingLayout = new WaitingLayout(getActivity());
		waitingLayout.setOnClickToResponseView(this);
		return waitingLayout.attachTo(root);
	}

	/**
	 * selectedPosition is set after launching; the result arrives later, so it is in place by
	 * then.
	 */
	public void onItemClick(AdapterView adapterview, View view, int position, long id) {
		if (adapterview == typeGrid)
			openCategoryDetail(adapterview, position);
		else if (adapterview == brandGrid)
			openBrandList(adapterview, position);
		selectedPosition = position;
	}

	/**
	 * The isSave marker makes onActivityCreated start loading again after the fragment is
	 * recreated.
	 */
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		bundle.putBoolean("isSave", true);
	}
}
