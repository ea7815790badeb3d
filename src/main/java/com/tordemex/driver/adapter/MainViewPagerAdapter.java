/*
 * Feeds a ViewPager from a fragment list held by reference; page n is the fragment at index n and
 * the page count is the list size.
 */
package com.tordemex.driver.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** 主界面ViewPager 适配器 */
public class MainViewPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragmentEntityArray;

	public MainViewPagerAdapter(FragmentManager fm,
			ArrayList<Fragment> fragmentEntityArray) {
		super(fm);
		this.fragmentEntityArray = fragmentEntityArray;
	}

	@Override
	public Fragment getItem(int position) {
		return this.fragmentEntityArray.get(position);
	}

	@Override
	public int getCount() {
		return this.fragmentEntityArray.size();
	}

}
