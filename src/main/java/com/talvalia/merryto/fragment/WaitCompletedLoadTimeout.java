package com.talvalia.merryto.fragment;

import android.widget.Toast;

class WaitCompletedLoadTimeout implements Runnable {
	final WaitCompletedLoadTask loader;

	WaitCompletedLoadTimeout(WaitCompletedLoadTask orderLoader) {
		this.loader = orderLoader;
	}

	@Override
	public void run() {
		// The spinner is stopped first so it does not stay visible after a failed load.
		this.loader.fragment.loadingImage.setVisibility(8);
		this.loader.fragment.loadingImage.clearAnimation();
		Toast.makeText(this.loader.fragment.getActivity(), "请求超时!", 0).show();
	}
}
