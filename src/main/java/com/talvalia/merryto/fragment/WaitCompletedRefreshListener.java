/*
 * Handles pull-to-refresh on the completed list: with no network it only shows a toast, otherwise
 * it restarts at page 1 through loadPage.
 */
package com.talvalia.merryto.fragment;

import com.talvalia.merryto.pulltorefresh.PullRefreshListener;
import com.talvalia.merryto.util.NetworkUtils;
import com.talvalia.merryto.util.ToastUtils;

class WaitCompletedRefreshListener implements PullRefreshListener {
	final WaitCompletedFragment fragment;

	WaitCompletedRefreshListener(WaitCompletedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		boolean availability = NetworkUtils.isNetworkAvailable(fragment.getActivity());
		try {
			if (!availability)
				ToastUtils.showToast(fragment.getActivity(), "您尚未开启网络，请打开网络");
			else {
				this.fragment.pageNo = 1;
				// The URL is baseQueryUrl + pageNo + pageSizeParam, so after a refresh it reads
				// baseQueryUrl + "1" + pageSizeParam.
				this.fragment.pageUrl = (this.fragment.baseQueryUrl+ this.fragment.pageNo + this.fragment.pageSizeParam);
				this.fragment.loadPage(this.fragment.pageUrl);
			}
		} catch (Exception e) {
			// If the first attempt throws, the page 1 reload is tried once more without the
			// network check.
			this.fragment.pageNo = 1;
			this.fragment.pageUrl = (this.fragment.baseQueryUrl+ this.fragment.pageNo + this.fragment.pageSizeParam);
			this.fragment.loadPage(this.fragment.pageUrl);
		}
	}
}
