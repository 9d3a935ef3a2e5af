/*
 * Handles pull-to-refresh on the grab list: with no network it only shows a toast, otherwise it
 * resets to page 1 and fetches that page through fetchOrders.
 */
package com.talvalia.merryto.fragment;

import com.talvalia.merryto.pulltorefresh.PullRefreshListener;
import com.talvalia.merryto.util.NetworkUtils;
import com.talvalia.merryto.util.ToastUtils;

class WaitGrabRefreshListener implements PullRefreshListener {
	final WaitGrabFragment fragment;

	WaitGrabRefreshListener(WaitGrabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		boolean availability = NetworkUtils.isNetworkAvailable(fragment.getActivity());
		try {
			if (!availability)
				ToastUtils.showToast(this.fragment.getActivity(), "您尚未开启网络，请打开网络");
			else {
				this.fragment.pageNo = 1;
				// Built as queryUrl + pageNo + pageSizeParam, the same pattern
				// WaitGrabScrollListener uses after raising pageNo.
				this.fragment.pageUrl = (this.fragment.queryUrl + this.fragment.pageNo+ this.fragment.pageSizeParam);
				this.fragment.fetchOrders(this.fragment.pageUrl);
			}
		} catch (Exception e) {
			// If the first attempt throws, the page 1 fetch runs once more without the network
			// check.
			this.fragment.pageNo = 1;
			this.fragment.pageUrl = (this.fragment.queryUrl + this.fragment.pageNo + this.fragment.pageSizeParam);
			this.fragment.fetchOrders(this.fragment.pageUrl);
		}
	}
}
