/*
 * Runs on the main thread after HandleLoadTask parses a page. It stops the loading spinner and
 * hands the parsed page in cachedOrders to appendOrders, which shows it in the list.
 */
package com.talvalia.merryto.fragment;

import android.view.View;

class HandleLoadSuccessTask implements Runnable {

    HandleLoadSuccessTask(HandleLoadTask handleLoadTask) {
        loadTask = handleLoadTask;
    }

    @Override
    public void run() {
        loadTask.fragment.loadingView.setVisibility(View.GONE);
        loadTask.fragment.loadingView.clearAnimation();
        // If parsing left cachedOrders null, the spinner still stops but the list is not touched.
        if (loadTask.fragment.cachedOrders != null) {
            loadTask.fragment.appendOrders(loadTask.fragment.cachedOrders);
        }
    }

    final HandleLoadTask loadTask;
}
