/*
 * Loads every image path from the device's image buckets on a background thread and shows them in
 * the activity's grid. onPreExecute shows the progress dialog, and doInBackground collects the
 * paths through loadPhotoPaths. onPostExecute then hands them to showPhotos, which dismisses the
 * dialog and installs the adapter. The task shares the activity's bucketLoader, progressDialog and
 * gridView.
 */
package com.lansanex.consumer.guard.ui.activitys;

import android.os.AsyncTask;

import com.lansanex.consumer.guard.app.AppContext;
import com.lansanex.consumer.guard.ui.adapter.ImageGridAdapter;
import com.lansanex.consumer.guard.util.DensityUtils;
import com.lansanex.mult.pic.ImageBucket;
import com.lansanex.mult.pic.ImageItem;

import java.util.ArrayList;
import java.util.List;

class PhotoLoadTask extends AsyncTask<Void, Void, List<String>> {
    final PhotoActivity2 activity;

    PhotoLoadTask(PhotoActivity2 photoActivity2) {
        this.activity = photoActivity2;
    }

    /**
     * 加载相册中所有的图片
     */
    protected List<String> loadPhotoPaths(Void... params) {
        List<String> mPaths = new ArrayList<String>();
        List<ImageBucket> buckets = activity.bucketLoader.loadBuckets(false);
        // A null or empty bucket list yields an empty list, so the grid still receives an adapter.
        if (buckets == null || buckets.isEmpty())
            return mPaths;

        for (ImageBucket bucket : buckets) {
            for (ImageItem path : bucket.imageList) {
                String url = "file://" + path.path;
                mPaths.add(url);
            }
        }
        return mPaths;
    }

    /**
     * 显示已有图片列表
     */
    protected void showPhotos(List<String> paths) {
        activity.progressDialog.dismiss();
        final int width = AppContext.getInstance().getScreenWidth() - DensityUtils.dpToPx(8.0F);
        // Integer division splits the width into three columns. Example: a 1080px screen minus 8dp
        // at 3x density (24px) leaves 1056, so each item is 352px.
        int itemWidth = width / 3;

        ImageGridAdapter mImageAdapter = new ImageGridAdapter(activity, paths, itemWidth, false);
        activity.gridView.setAdapter(mImageAdapter);
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        return loadPhotoPaths(params);
    }

    @Override
    protected void onPostExecute(List<String> result) {
        showPhotos(result);
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.show();
    }
}
