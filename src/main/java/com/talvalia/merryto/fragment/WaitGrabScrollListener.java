package com.talvalia.merryto.fragment;

import android.widget.AbsListView;
import com.talvalia.merryto.util.NetworkUtils;
import com.talvalia.merryto.util.ToastUtils;

class WaitGrabScrollListener implements AbsListView.OnScrollListener
{
	final WaitGrabFragment fragment;

	WaitGrabScrollListener(WaitGrabFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// True when the last row is on screen. For example, first 10 plus 5 visible equals 15
		// total.
		this.fragment.atListEnd = (firstVisibleItem + visibleItemCount == totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		try
		{
			boolean networkAvailability = NetworkUtils.isNetworkAvailable(this.fragment.getActivity());

			// Fetches more only once scrolling is idle (state 0) at the list end, and no page is
			// still loading. A null or empty last page means there is nothing further to fetch.
			if ((this.fragment.atListEnd) && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && !this.fragment.loading)
			{
				if (!networkAvailability)
				{
					ToastUtils.showToast(this.fragment.getActivity(), "您尚未开启网络，请打开网络");
				}
				else if ((this.fragment.cachedOrders != null) && (this.fragment.cachedOrders.size() != 0))
				{
					ToastUtils.showToast(this.fragment.getActivity(), "正在加载数据...");

					// pageNo is advanced before the URL is built, so page 2 follows page 1.
					this.fragment.pageNo += 1;
					this.fragment.pageUrl = (this.fragment.queryUrl + this.fragment.pageNo+ this.fragment.pageSizeParam);

					this.fragment.fetchOrders(this.fragment.pageUrl);
				}
				else
				{
					ToastUtils.showToast(this.fragment.getActivity(), "已经是最新数据");
				}

			}

		}
		catch (Exception e)
		{
		}
	}
}
