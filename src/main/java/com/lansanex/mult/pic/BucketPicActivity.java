/*
 * Shows the device's image buckets in a grid. onCreate binds a BucketLoader to the application
 * context. loadData then fetches the bucket list and decodes a placeholder bitmap. initViews wraps
 * that list in a BucketAdapter and sends item taps to BucketClickListener. loadData must run
 * before initViews, because the adapter receives the list that loadData produced.
 */
package com.lansanex.mult.pic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.GridView;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.ui.activitys.BaseActivity;

import java.util.List;

public class BucketPicActivity extends BaseActivity {

    BucketLoader bucketLoader;
    BucketAdapter bucketAdapter;
    GridView gridView;
    /**
     * The field is static, so each new instance of this screen replaces the bitmap that other code
     * reads here.
     */
    public static Bitmap placeholderBitmap;
    List buckets;

    private void loadData() {

        this.buckets = this.bucketLoader.loadBuckets(false);
        placeholderBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_addpic_unfocused);
    }

    private void initViews() {
        gridView = (GridView) findViewById(R.id.gridview);
        bucketAdapter = new BucketAdapter(this, buckets);
        gridView.setAdapter(bucketAdapter);
        gridView.setOnItemClickListener(new BucketClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_bucket);

        bucketLoader = new BucketLoader();
        bucketLoader.init(getApplicationContext());

        loadData();
        initViews();
    }
}
