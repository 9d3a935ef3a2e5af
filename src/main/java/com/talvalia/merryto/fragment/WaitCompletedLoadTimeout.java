/*
 * Runs on the fragment's handler when a completed-orders load throws: it stops and hides the
 * loading image and shows a short timeout toast.
 */
package com.talvalia.merryto.fragment;

import android.view.View;
import android.widget.Toast;

class WaitCompletedLoadTimeout implements Runnable {
	final WaitCompletedLoadTask loader;

	WaitCompletedLoadTimeout(WaitCompletedLoadTask orderLoader) {
		this.loader = orderLoader;
	}

	@Override
	public void run() {
		this.loader.fragment.loadingImage.setVisibility(View.GONE);
		this.loader.fragment.loadingImage.clearAnimation();
		Toast.makeText(this.loader.fragment.getActivity(), "请求超时!", Toast.LENGTH_SHORT).show();
	}
}
