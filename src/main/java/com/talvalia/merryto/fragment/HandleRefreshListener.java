/*
 * On pull-to-refresh, resets the handle fragment to page 1, rebuilds pageUrl and starts a fetch.
 * With no network it only shows a toast, and the list stays as it is.
 */
package com.talvalia.merryto.fragment;

import com.talvalia.merryto.pulltorefresh.PullRefreshListener;
import com.talvalia.merryto.util.NetworkUtils;
import com.talvalia.merryto.util.ToastUtils;

class HandleRefreshListener implements PullRefreshListener{

    HandleRefreshListener(WaitHandleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {

        boolean isNetworkEnabled = NetworkUtils.isNetworkAvailable(fragment.getActivity());


        try {
			if (!isNetworkEnabled) {
			    ToastUtils.showToast(fragment.getActivity(), "您尚未开启网络，请打开网络");

			}
			else{
			    fragment.pageNo = 1;
			    // queryUrl ends with "&pager.pageNo=", so page 1 gives
			    // "...&pager.pageNo=1&pager.pageSize=10". pageNo of 1 also makes appendOrders
			    // replace the list rather than add to it.
			    fragment.pageUrl = fragment.queryUrl + fragment.pageNo + fragment.pageSizeParam;
			    fragment.fetchOrders(fragment.pageUrl);
			}
		} catch (Exception e) {
			fragment.pageNo = 1;
			fragment.pageUrl = fragment.queryUrl + fragment.pageNo + fragment.pageSizeParam;
			fragment.fetchOrders(fragment.pageUrl);
		}

    }

    final WaitHandleFragment fragment;
}
