package com.talvalia.merryto.ui.activity;

import android.app.AlertDialog;
import android.view.View;

import com.a.a.a_2;
import com.a.a.c.f;
import com.a.a.c.b.d;
import com.talvalia.merryto.util.NetworkChecker;

/**
 * Grab confirmation: closes the dialog, then posts userName, passwordMd5 and orderId to the
 * activity's grabUrl.
 */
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
		// Nothing here branches on the network check, so the request is always sent.
		NetworkChecker.checkNetwork(activity.getApplicationContext());
		dialog.cancel();
		final f params = new f();
		params.a("user.userName", activity.userName);
		params.a("user.password", activity.passwordMd5);
		params.a("orderId", activity.orderId);
		final a_2 client = new a_2(10000);
		client.a(d.POST, activity.grabUrl, params,
				new GrabConfirmCallback(this));
	}
}
