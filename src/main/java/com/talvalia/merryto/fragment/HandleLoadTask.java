/*
 * Fetches one page of deliver orders on a worker thread. It downloads the page URL, parses the
 * bytes into fragment.cachedOrders and posts HandleLoadSuccessTask to the fragment's handler. Any
 * exception posts HandleLoadTimeoutTask instead. loading is cleared on every path, so
 * HandleScrollListener may request the next page.
 */
package com.talvalia.merryto.fragment;

import android.view.View;

import com.talvalia.merryto.parser.DeliverOrderListParser;
import com.talvalia.merryto.util.HttpUtils;

class HandleLoadTask implements Runnable {

    HandleLoadTask(WaitHandleFragment fragment, String pageUrl) {
        this.fragment = fragment;
        url = pageUrl;
    }

    @Override
    public void run() {
        try {
            byte[] data = HttpUtils.downloadBytes(url);
            if (data != null) {  
            	 // The bytes are decoded with the platform default charset.
            	 String content = new String(data, 0, data.length);
                 fragment.cachedOrders = DeliverOrderListParser.parseDeliverOrders(content, fragment.getActivity());
                 fragment.handler.post(new HandleLoadSuccessTask(this));
             } else {
            	 fragment.loadingView.setVisibility(View.GONE);
            	 fragment.loadingView.clearAnimation();
             }
		} catch (Exception e) {
			try {
				fragment.handler.post(new HandleLoadTimeoutTask(this));
			} catch (Exception e1) {}
		}
        // This runs once the result task is posted, so loading can turn false before that task has
        // appended the page on the main thread.
        fragment.loading = false;
    }
    
    final WaitHandleFragment fragment;
    private final String url;
}
