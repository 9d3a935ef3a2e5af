package com.talvalia.merryto.fragment;

class WaitCompletedLoadSuccess implements Runnable {
	final WaitCompletedLoadTask loader;

	WaitCompletedLoadSuccess(WaitCompletedLoadTask orderLoader) {
		this.loader = orderLoader;
	}

	@Override
	public void run() {
		this.loader.fragment.loadingImage.setVisibility(8);
		this.loader.fragment.loadingImage.clearAnimation();
		// A null parse result only stops the spinner and shows nothing.
		if (this.loader.fragment.cachedOrders != null)
			this.loader.fragment.showOrders(this.loader.fragment.cachedOrders);
	}
}
