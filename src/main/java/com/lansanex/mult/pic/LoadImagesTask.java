/*
 * Runs the album lookup off the main thread, then builds the grid adapter on the main thread.
 */
package com.lansanex.mult.pic;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the pictures of the album named by the extra "bucket_id", then fills the grid.
 */
class LoadImagesTask extends AsyncTask<Void, Void, List<ImageItem>> {
	final ImageGridActivity activity;

	LoadImagesTask(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<ImageItem> doInBackground(Void... params) {
		String bucketId = activity.getIntent().getStringExtra("bucket_id");
		// Reuses the loader's cached albums; a missing or unknown id gives an empty grid.
		for (ImageBucket bucket : activity.bucketLoader.loadBuckets(false)) {
			if (bucket.id.equals(bucketId)) {
				// Returns the album's own list, so isSelected flags set in the grid stay on the
				// cached items.
				return bucket.imageList;
			}
		}
		return new ArrayList<ImageItem>();
	}

	@Override
	protected void onPostExecute(List<ImageItem> items) {
		activity.imageAdapter = new ImageGridAdapter(activity, items);
		activity.gridView.setAdapter(activity.imageAdapter);
	}
}
