package com.talvalia.merryto.fragment;

import android.view.View;
import com.talvalia.merryto.util.ConfigFlags;

class TabOneClickListener implements View.OnClickListener {
	final TaskFragment fragment;

	TabOneClickListener(TaskFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Selects the first tab. Only this tab turns the grab tab flag on. It highlights its own label
	 * and underline and hides the other two.
	 */
	@Override
	public void onClick(View view) {
		try {
			ConfigFlags.grabTabSelected = true;
			this.fragment.viewPager.setCurrentItem(0, false);
			this.fragment.grabTab.setTextColor(-10053121);
			this.fragment.handleTab.setTextColor(-10066330);
			this.fragment.completedTab.setTextColor(-10066330);
			this.fragment.lineOne.setVisibility(View.VISIBLE);
			this.fragment.lineTwo.setVisibility(View.GONE);
			this.fragment.lineThree.setVisibility(View.GONE);
			this.fragment.refreshGrabList();
		} catch (Exception e) {
		}
	}
}
