package com.lansanex.mult.pic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lansanex.consumer.guard.ui.account.ImageDetailFragment;

import java.util.List;

/**
 * One full-screen page per picked file: the paths of the preview's extra "data" (the list
 * ImagesActivity keeps as its protected imagePaths).
 */
class PhotoPagerAdapter extends FragmentStatePagerAdapter {
	final List<String> paths;

	PhotoPagerAdapter(PhotoActivity activity, FragmentManager fm) {
		super(fm);
		this.paths = activity.getIntent().getStringArrayListExtra("data");
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Fragment getItem(int position) {
		return ImageDetailFragment.newInstance("file://" + paths.get(position));
	}
}
