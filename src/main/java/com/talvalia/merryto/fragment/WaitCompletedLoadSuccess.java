/*
 * Runs on the fragment's handler after a page downloads: it stops and hides the loading image,
 * then hands the parsed page to showOrders.
 */
package com.talvalia.merryto.fragment;

import android.view.View;

class WaitCompletedLoadSuccess implements Runnable {
	final WaitCompletedLoadTask loader;

	WaitCompletedLoadSuccess(WaitCompletedLoadTask orderLoader) {
		this.loader = orderLoader;
	}

	@Override
	public void run() {
		this.loader.fragment.loadingImage.setVisibility(View.GONE);
		this.loader.fragment.loadingImage.clearAnimation();
		// A null parse result leaves the list untouched.
		if (this.loader.fragment.cachedOrders != null)
			this.loader.fragment.showOrders(this.loader.fragment.cachedOrders);
	}
}
