package com.talvalia.merryto.fragment;

import android.view.View;
import com.talvalia.merryto.util.ConfigFlags;

class TabTwoClickListener implements View.OnClickListener {
	final TaskFragment fragment;

	TabTwoClickListener(TaskFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Selects the second tab. It turns the grab tab flag off, highlights this label and leaves
	 * only the second underline visible.
	 */
	@Override
	public void onClick(View view) {
		try {
			ConfigFlags.grabTabSelected = false;
			this.fragment.viewPager.setCurrentItem(1, false);
			this.fragment.handleTab.setTextColor(-10053121);
			this.fragment.grabTab.setTextColor(-10066330);
			this.fragment.completedTab.setTextColor(-10066330);
			this.fragment.lineTwo.setVisibility(View.VISIBLE);
			this.fragment.lineOne.setVisibility(View.GONE);
			this.fragment.lineThree.setVisibility(View.GONE);
			this.fragment.refreshHandleList();
		} catch (Exception e) {
		}
	}
}
