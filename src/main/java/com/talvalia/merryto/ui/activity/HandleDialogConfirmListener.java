/*
 * Confirm-button handler of the dialog opened by HandleDialogListener: it closes the dialog and
 * POSTs userName, passwordMd5 and orderId from WaitHandleActivity to signInUrl, with
 * HandleDialogConfirmCallback taking the reply.
 */
package com.talvalia.merryto.ui.activity;

import android.app.AlertDialog;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.talvalia.merryto.util.NetworkChecker;

class HandleDialogConfirmListener implements View.OnClickListener {
	final HandleDialogListener dialogListener;
	private final AlertDialog dialog;

	HandleDialogConfirmListener(final HandleDialogListener dialogListener,
			final AlertDialog dialog) {
		this.dialogListener = dialogListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		NetworkChecker.checkNetwork(dialogListener.activity
				.getApplicationContext());
		// Cancelling first removes the dialog before the request starts, so the reply arrives with
		// no dialog left to close.
		dialog.cancel();
		final RequestParams params = new RequestParams();
		params.addBodyParameter("user.userName", dialogListener.activity.userName);
		params.addBodyParameter("user.password", dialogListener.activity.passwordMd5);
		params.addBodyParameter("orderId", dialogListener.activity.orderId);
		// A 10000 ms connection timeout; exceeding it runs the callback's onFailure.
		final HttpUtils client = new HttpUtils(10000);
		client.send(HttpMethod.POST, dialogListener.activity.signInUrl, params,
				new HandleDialogConfirmCallback(this));
	}
}
