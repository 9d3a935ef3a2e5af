/*
 * Confirm-button handler of the grab dialog on WaitGrabActivity: it closes the dialog and POSTs
 * userName, passwordMd5 and orderId to grabUrl, leaving the reply to GrabConfirmCallback.
 */
package com.talvalia.merryto.ui.activity;

import android.app.AlertDialog;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.talvalia.merryto.util.NetworkChecker;

class GrabConfirmListener implements View.OnClickListener {
	final WaitGrabActivity activity;
	private final AlertDialog dialog;

	GrabConfirmListener(final WaitGrabActivity activity,
			final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		NetworkChecker.checkNetwork(activity.getApplicationContext());
		// The dialog is cancelled before sending, so its button cannot be tapped again to post a
		// second grab.
		dialog.cancel();
		final RequestParams params = new RequestParams();
		params.addBodyParameter("user.userName", activity.userName);
		params.addBodyParameter("user.password", activity.passwordMd5);
		params.addBodyParameter("orderId", activity.orderId);
		// A 10000 ms connection timeout; a stall past it reaches onFailure.
		final HttpUtils client = new HttpUtils(10000);
		client.send(HttpMethod.POST, activity.grabUrl, params,
				new GrabConfirmCallback(this));
	}
}
