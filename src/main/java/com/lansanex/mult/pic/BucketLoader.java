/*
 * Queries MediaStore for each image's path, album id and album name, and groups the rows into one
 * ImageBucket per album id. The list is cached on the instance, so init must supply a context
 * before the first load, and later calls return the same list.
 */
package com.lansanex.mult.pic;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from MediaStore and groups them by album.
 */
public class BucketLoader {
	private Context context;
	private List<ImageBucket> buckets;

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * The albums in the order their first picture is met; read once unless refresh is true.
	 */
	public List<ImageBucket> loadBuckets(boolean refresh) {
		if (buckets != null && !refresh) {
			return buckets;
		}
		buckets = new ArrayList<ImageBucket>();
		Map<String, ImageBucket> byId = new HashMap<String, ImageBucket>();
		// Columns are read by index in projection order: 0 is the path, 1 the album id, 2 the
		// album name.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null, null);
		// The empty list is still kept, so later calls without refresh also return it.
		if (cursor == null) {
			return buckets;
		}
		while (cursor.moveToNext()) {
			ImageBucket bucket = byId.get(cursor.getString(1));
			if (bucket == null) {
				bucket = new ImageBucket();
				bucket.id = cursor.getString(1);
				bucket.name = cursor.getString(2);
				byId.put(bucket.id, bucket);
				buckets.add(bucket);
			}
			ImageItem item = new ImageItem();
			item.path = cursor.getString(0);
			bucket.imageList.add(item);
		}
		cursor.close();
		return buckets;
	}
}
