/*
 * Keeps the three tab headers in step with the pager when the user swipes. Each selected page sets
 * the shared ConfigFlags.grabTabSelected flag, highlights its own label, shows only its own
 * underline and reloads its list. These are the same steps as the tab click listeners, so a swipe
 * and a tap leave the same state.
 */
package com.talvalia.merryto.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import com.talvalia.merryto.util.ConfigFlags;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final TaskFragment fragment;

	TabPageChangeListener(TaskFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position) {
		// Any exception skips the rest of that branch and is dropped, so the labels may already be
		// updated when a refresh fails.
		try {
			// Page 0 is the only position that sets the flag true. Selecting page 1 or 2 clears
			// it, and any other position changes nothing.
			if (position == 0) {
				ConfigFlags.grabTabSelected = true;
				this.fragment.grabTab.setTextColor(-10053121);
				this.fragment.handleTab.setTextColor(-10066330);
				this.fragment.completedTab.setTextColor(-10066330);
				this.fragment.lineOne.setVisibility(View.VISIBLE);
				this.fragment.lineTwo.setVisibility(View.GONE);
				this.fragment.lineThree.setVisibility(View.GONE);
				// The list is refreshed last, after the header already shows the new tab.
				this.fragment.refreshGrabList();
			} else if (position == 1) {
				ConfigFlags.grabTabSelected = false;
				this.fragment.handleTab.setTextColor(-10053121);
				this.fragment.grabTab.setTextColor(-10066330);
				this.fragment.completedTab.setTextColor(-10066330);
				this.fragment.lineTwo.setVisibility(View.VISIBLE);
				this.fragment.lineOne.setVisibility(View.GONE);
				this.fragment.lineThree.setVisibility(View.GONE);
				this.fragment.refreshHandleList();
			} else if (position == 2) {
				ConfigFlags.grabTabSelected = false;
				this.fragment.completedTab.setTextColor(-10053121);
				this.fragment.grabTab.setTextColor(-10066330);
				this.fragment.handleTab.setTextColor(-10066330);
				this.fragment.lineThree.setVisibility(View.VISIBLE);
				this.fragment.lineOne.setVisibility(View.GONE);
				this.fragment.lineTwo.setVisibility(View.GONE);
				this.fragment.refreshCompletedList();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Only the settled page drives the headers, so the scroll callbacks do nothing.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
