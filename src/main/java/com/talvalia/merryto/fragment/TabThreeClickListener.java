package com.talvalia.merryto.fragment;

import android.view.View;
import com.talvalia.merryto.util.ConfigFlags;

class TabThreeClickListener implements View.OnClickListener {
	final TaskFragment fragment;

	TabThreeClickListener(TaskFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Selects the third tab. It turns the grab tab flag off, highlights this label and leaves only
	 * the third underline visible.
	 */
	@Override
	public void onClick(View view) {
		try {
			ConfigFlags.grabTabSelected = false;
			this.fragment.viewPager.setCurrentItem(2, false);
			this.fragment.completedTab.setTextColor(-10053121);
			this.fragment.grabTab.setTextColor(-10066330);
			this.fragment.handleTab.setTextColor(-10066330);
			this.fragment.lineThree.setVisibility(View.VISIBLE);
			this.fragment.lineOne.setVisibility(View.GONE);
			this.fragment.lineTwo.setVisibility(View.GONE);
			this.fragment.refreshCompletedList();
		} catch (Exception e) {
		}
	}
}
