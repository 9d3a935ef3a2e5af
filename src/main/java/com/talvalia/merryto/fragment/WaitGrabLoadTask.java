/*
 * Downloads one page of grab orders from url and parses it into fragment.cachedOrders. It then
 * posts WaitGrabLoadSuccess, or GrabLoadTimeoutTask if anything throws, to the fragment's handler.
 */
package com.talvalia.merryto.fragment;

import android.view.View;

import com.talvalia.merryto.parser.DeliverOrderListParser;
import com.talvalia.merryto.util.HttpUtils;

class WaitGrabLoadTask implements Runnable {
	final WaitGrabFragment fragment;

	private final String url;

	WaitGrabLoadTask(WaitGrabFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			byte[] data = HttpUtils.downloadBytes(this.url);
			if (data != null) {
				// WaitGrabScrollListener reads this page to stop paging once a page comes back
				// null or empty.
				fragment.cachedOrders = DeliverOrderListParser
						.parseDeliverOrders(new String(data, 0, data.length), this.fragment.getActivity());
				fragment.handler.post(new WaitGrabLoadSuccess(this));
			} else {
				fragment.loadingView.setVisibility(View.GONE);
				fragment.loadingView.clearAnimation();
			}
		} catch (Exception e) {
			try {

				fragment.handler.post(new GrabLoadTimeoutTask(this));
			} catch (Exception e1) {
			}
		}
		// Reset after success, null data and exceptions alike, so paging can be requested again.
		fragment.loading = false;
	}
}
