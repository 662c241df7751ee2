package com.lansanex.consumer.guard.ui.activitys;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lansanex.consumer.guard.ui.account.ImageDetailFragment;

/**
 * Pages over activity.imagePaths, with one detail fragment per URL. The count is read live from the
 * list, so the list must not change without notifying the adapter.
 */
class ImagesPagerAdapter extends FragmentStatePagerAdapter{
    
    final ImagesActivity activity;

    @Override
    public int getCount() {
        return activity.imagePaths.size(); 
    }

    public ImagesPagerAdapter(ImagesActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        // Elements must be Strings.
        String url = (String) activity.imagePaths.get(position);
        return ImageDetailFragment.newInstance(url);
    }

}
