/*
 * Runs on the main thread after a failed order load. It hides and stops the grab fragment's
 * loading spinner and shows a short request-timeout toast, reaching the fragment through the load
 * task it was given.
 */
package com.talvalia.merryto.fragment;

import android.view.View;
import android.widget.Toast;

class GrabLoadTimeoutTask implements Runnable {

    GrabLoadTimeoutTask(WaitGrabLoadTask waitGrabLoadTask) {
        loadTask = waitGrabLoadTask;
    }

    @Override
    public void run() {
        loadTask.fragment.loadingView.setVisibility(View.GONE);
        loadTask.fragment.loadingView.clearAnimation();
        Toast.makeText(loadTask.fragment.getActivity(), "请求超时!", Toast.LENGTH_SHORT).show();
    }

    final WaitGrabLoadTask loadTask;
}
