package com.lansanex.mult.pic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lansanex.consumer.guard.ui.account.ImageDetailFragment;

/**
 * One full-screen page per picked file.
 */
class PhotoPagerAdapter extends FragmentStatePagerAdapter {
	final PhotoActivity activity;

	PhotoPagerAdapter(PhotoActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.imagePaths.size();
	}

	@Override
	public Fragment getItem(int position) {
		return ImageDetailFragment.newInstance("file://" + activity.imagePaths.get(position));
	}
}
