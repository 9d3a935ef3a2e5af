/*
 * Pager adapter that serves pages from a fragment list supplied by the caller, indexed by page
 * position. The list is held by reference, so the page count follows the caller's list.
 */
package com.talvalia.merryto.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments =null;
	
	public MyFragmentPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
		super(fm);
		this.fragments=fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// The position comes from the pager and must be a valid index into the list, or get
		// throws.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	
}
