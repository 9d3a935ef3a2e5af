/*
 * Dialog button handler that retries the activity's download, or shows a toast asking the user to
 * turn the network on when none is available.
 */
package com.talvalia.merryto.ui.activity;

import android.content.Context;
import android.content.DialogInterface;

import com.talvalia.merryto.util.NetworkUtils;
import com.talvalia.merryto.util.ToastUtils;

class NetworkRetryListener implements DialogInterface.OnClickListener {
	private final Context context;
	final MainActivity activity;

	NetworkRetryListener(final MainActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showToast(context, "您尚未开启网络，请打开网络");
		} else {
			// Cleared before restarting so that an earlier cancellation doesn't stop the new
			// download loop.
			this.activity.downloadCancelled = false;
			this.activity.startDownload();
		}
	}
}
