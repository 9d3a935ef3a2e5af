/*
 * Runs on the fragment's handler after a grab page downloads: it stops and hides loadingView, then
 * passes the parsed page to appendOrders. A null result adds nothing.
 */
package com.talvalia.merryto.fragment;

import android.view.View;

class WaitGrabLoadSuccess implements Runnable {
	final WaitGrabLoadTask loader;

	WaitGrabLoadSuccess(WaitGrabLoadTask orderLoader) {
		this.loader = orderLoader;
	}

	@Override
	public void run() {
		this.loader.fragment.loadingView.setVisibility(View.GONE);
		this.loader.fragment.loadingView.clearAnimation();
		if (this.loader.fragment.cachedOrders != null)
			this.loader.fragment.appendOrders(this.loader.fragment.cachedOrders);
	}
}
