/*
 * Adds load-more paging to the handle list. onScroll records whether the last row is visible. When
 * scrolling stops there and no page is loading, onScrollStateChanged fetches the next page.
 */
package com.talvalia.merryto.fragment;

import android.widget.AbsListView;

import com.talvalia.merryto.util.NetworkUtils;
import com.talvalia.merryto.util.ToastUtils;

class HandleScrollListener implements AbsListView.OnScrollListener{

    HandleScrollListener(WaitHandleFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
	int visibleItemCount, int totalItemCount) {
	    // For example, a first visible row of 5 with 6 rows visible out of 11 gives 5 + 6 == 11,
	    // so the end has been reached.
	    fragment.atListEnd = (firstVisibleItem + visibleItemCount == totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	    try {
		    boolean isNetworkEnabled = NetworkUtils.isNetworkAvailable(fragment.getActivity());
		    if(fragment.atListEnd && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !fragment.loading){
		        if (!isNetworkEnabled) {
				    ToastUtils.showToast(fragment.getActivity(), "您尚未开启网络，请打开网络");
				}else{
				    // cachedOrders holds only the last page fetched. A non-empty page means more
				    // may follow. An empty or null page shows the "already latest" toast instead,
				    // so paging stops once the server returns nothing.
				    if(fragment.cachedOrders!=null && fragment.cachedOrders.size()!=0){
                        ToastUtils.showToast(fragment.getActivity(), "正在加载数据...");
				        // fetchOrders sets loading true at once on this thread, which blocks a
				        // second request until HandleLoadTask clears it.
				        fragment.pageNo+=1;
				        fragment.pageUrl = fragment.queryUrl + fragment.pageNo + fragment.pageSizeParam;
				        fragment.fetchOrders(fragment.pageUrl);
				    }else
                        ToastUtils.showToast(fragment.getActivity(), "已经是最新数据");
				}
            }
		} catch (Exception e) {}
	}

	final WaitHandleFragment fragment;
}
