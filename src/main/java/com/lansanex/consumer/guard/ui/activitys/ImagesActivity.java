package com.lansanex.consumer.guard.ui.activitys;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.lansanex.consumer.guard.R;

import java.util.List;

/**
 * Full-screen pager over the image URLs of extra "data", opened at extra "position".
 */
public class ImagesActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    protected ViewPager viewPager;
    protected List imagePaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePaths = getIntent().getStringArrayListExtra("data");
        initContentView();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Set before setCurrentItem so onPageSelected reports the start page.
        viewPager.setOnPageChangeListener(this);
        initAdapter();
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    protected void initContentView() {
        setContentView(R.layout.activity_images);
    }

    protected void initAdapter() {
        viewPager.setAdapter(new ImagesPagerAdapter(this, getSupportFragmentManager()));
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
