package com.lansanex.mult.pic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped album's pictures; the grid's picks go straight back to whoever opened the
 * albums.
 */
class BucketClickListener implements AdapterView.OnItemClickListener {
	final BucketPicActivity activity;

	BucketClickListener(BucketPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ImageGridActivity.class);
		intent.putExtra("bucket_id", ((ImageBucket) activity.buckets.get(position)).id);
		intent.putExtra("sel_count", activity.getIntent().getIntExtra("sel_count", 0));
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		activity.startActivity(intent);
		activity.finish();
	}
}
