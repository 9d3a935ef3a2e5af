/*
 * Downloads one page of completed orders from url and parses it into fragment.cachedOrders. It
 * then posts WaitCompletedLoadSuccess, or WaitCompletedLoadTimeout if anything throws, to the
 * fragment's handler.
 */
package com.talvalia.merryto.fragment;

import android.view.View;

import com.talvalia.merryto.parser.DeliverOrderListParser;
import com.talvalia.merryto.util.HttpUtils;

class WaitCompletedLoadTask implements Runnable {
	final WaitCompletedFragment fragment;
	private final String url;

	WaitCompletedLoadTask(WaitCompletedFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			byte[] data = HttpUtils.downloadBytes(this.url);
			if (data != null) {
				// The latest page stays here, and WaitCompletedScrollListener reads it to stop
				// paging once a page comes back null or empty.
				fragment.cachedOrders = DeliverOrderListParser
						.parseDeliverOrders(new String(data, 0, data.length), this.fragment.getActivity());
				this.fragment.handler.post(new WaitCompletedLoadSuccess(this));
			} else {
				this.fragment.loadingImage.setVisibility(View.GONE);
				this.fragment.loadingImage.clearAnimation();
			}
		} catch (Exception e) {
			try {
				this.fragment.handler.post(new WaitCompletedLoadTimeout(this));
			} catch (Exception e1) {
			}
		}
		// Cleared after success, null data and exceptions alike, so the scroll listener can
		// request another page.
		fragment.loading = false;
	}
}
