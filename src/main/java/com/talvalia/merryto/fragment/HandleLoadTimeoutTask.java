/*
 * Main-thread failure path for HandleLoadTask: it hides and stops the spinner and shows a
 * request-timeout toast, whatever exception the load actually raised.
 */
package com.talvalia.merryto.fragment;

import android.view.View;
import android.widget.Toast;

class HandleLoadTimeoutTask implements Runnable {

    HandleLoadTimeoutTask(HandleLoadTask handleLoadTask) {
        loadTask = handleLoadTask;
    }

    @Override
    public void run() {
        loadTask.fragment.loadingView.setVisibility(View.GONE);
        loadTask.fragment.loadingView.clearAnimation();
        Toast.makeText(loadTask.fragment.getActivity(), "请求超时!", Toast.LENGTH_SHORT).show();
    }

    final HandleLoadTask loadTask;
}
