/*
 * Shows a short "请求超时!" (request timed out) toast on the thread of the handler it is posted to;
 * ServerDataLoader posts it after a failed load.
 */
package com.talvalia.merryto.ui.activity;

import android.widget.Toast;

class ToastTask implements Runnable {

    final ServerDataLoader loader;

    ToastTask(ServerDataLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        Toast.makeText(loader.activity, "请求超时!", Toast.LENGTH_SHORT).show();
    }
}
