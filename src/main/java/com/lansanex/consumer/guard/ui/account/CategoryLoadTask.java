/*
 * Builds the ListPair for the category grids off the UI thread and then displays it. If no cache
 * file exists under the given name, it reads the asset of the same name and parses it with
 * IndustryParser. It then stores fragment.localCount in the first item's sortOrder and serializes
 * the result into the cache directory. Otherwise it deserializes the cached file. onPostExecute
 * passes the result to showCategories, which builds both grid adapters or shows the retry message.
 */
package com.lansanex.consumer.guard.ui.account;

import android.os.AsyncTask;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.response.IndustryParser;
import com.lansanex.consumer.guard.entity.LinkInfo;
import com.lansanex.consumer.guard.entity.ListPair;
import com.lansanex.consumer.guard.ui.adapter.BrandCountAdapter;
import com.lansanex.consumer.guard.ui.adapter.ExposureCountAdapter;
import com.lansanex.consumer.guard.util.ObjectFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

class CategoryLoadTask extends AsyncTask {

	final CategoryFragment fragment;

	CategoryLoadTask(CategoryFragment categoryfragment) {
		super();
		fragment = categoryfragment;
	}

	/**
	 * params[0] names both the cache file and the asset.
	 */
	protected ListPair loadCategoryData(String[] params) {
		File file = new File(fragment.getActivity().getCacheDir()
				.getAbsolutePath(), params[0]);
		ListPair listpair;
		IndustryParser industryparser;
		boolean saved;
		if (!file.exists()) {
			InputStream inputstream = null;
			try {
				inputstream = fragment.getResources().getAssets()
						.open(params[0]);
			} catch (IOException ioexception1) {
				ioexception1.printStackTrace();
			}
			String json = ObjectFileUtils.readText(inputstream);
			com.android.volley.VolleyLog.d(fragment.TAG,
					(new StringBuilder("test data:")).append(json).toString());
			industryparser = null;
			try {
				industryparser = new IndustryParser(json);
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
			}
			listpair = industryparser.parseObject();
			// The count is only injected on a fresh parse; a cached copy keeps its stored value
			// until onActivityResult rewrites it.
			if (listpair != null && listpair.items != null
					&& listpair.items.get(0) != null)
				((LinkInfo) listpair.items
						.get(0)).sortOrder = fragment.localCount;
			// writeObject reports whether the file was saved; the outcome is only logged.
			saved = ObjectFileUtils.writeObject(listpair, fragment.getActivity()
					.getCacheDir().getAbsolutePath(), params[0]);
			if (saved)
				com.android.volley.VolleyLog.d(fragment.TAG, "保存成功");
		} else {
			String cacheDir = fragment.getActivity().getCacheDir()
					.getAbsolutePath();
			listpair = (ListPair) ObjectFileUtils.readObject(cacheDir, params[0]);
		}
		return listpair;
	}

	/**
	 * Runs on the UI thread; a null ListPair leaves the grids unchanged and shows the tap-to-retry
	 * message.
	 */
	protected void showCategories(ListPair listpair) {
		fragment.waitingLayout.hide();
		if (listpair != null) {
			fragment.typeAdapter = new ExposureCountAdapter(
					fragment.getActivity(), listpair.items,
					R.layout.news_category_type_item);
			fragment.typeGrid.setAdapter(fragment.typeAdapter);
			fragment.brandAdapter = new BrandCountAdapter(
					fragment.getActivity(), listpair.extras,
					R.layout.news_category_brand_item);
			fragment.brandGrid.setAdapter(fragment.brandAdapter);
		} else {
			fragment.waitingLayout.showResult(-1, "点击重新获取数据");
		}
	}

	/**
	 * The task is declared raw, so params arrive as Object[]; the cast holds because callers pass
	 * a String[] to execute.
	 */
	protected Object doInBackground(Object[] params) {
		return loadCategoryData((String[]) params);
	}

	protected void onPostExecute(Object result) {
		showCategories((ListPair) result);
	}

	protected void onPreExecute() {
	}
}
