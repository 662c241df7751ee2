/*
 * Pager adapter whose page count is the length of the tab id array. The fragment for each page is
 * chosen by the string resource id at that position. Fragments this adapter creates are kept in a
 * SparseArray by position so getFragment can return them later.
 */
package com.lansanex.consumer.guard.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.lansanex.consumer.guard.R;
import com.lansanex.consumer.guard.ui.account.BaseFragment;
import com.lansanex.consumer.guard.ui.account.CategoryFragment;
import com.lansanex.consumer.guard.ui.account.NewsListFragment;

public class HomeTabPagerAdapter extends FragmentPagerAdapter {

	private int[] tabIds;
	private SparseArray<Fragment> fragments;

	public HomeTabPagerAdapter(FragmentManager fm, int[] tabIds) {
		super(fm);
		this.tabIds = tabIds;
		this.fragments = new SparseArray<Fragment>();
	}

	/**
	 * Returns null for any position that getItem has not yet built in this adapter instance.
	 */
	public Fragment getFragment(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return tabIds.length;
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment = null;
		// The modulo keeps the index inside tabIds. An id that matches neither case yields null,
		// and that null is still stored for the position.
		switch (tabIds[position % tabIds.length]) {
		case R.string.home_tab_txt1:
			fragment = NewsListFragment.newInstance();
			break;
		case R.string.home_tab_txt2:
			fragment = CategoryFragment.newInstance();
			break;
		default:
			break;
		}
		fragments.put(position, fragment);
		return fragment;
	}

}
