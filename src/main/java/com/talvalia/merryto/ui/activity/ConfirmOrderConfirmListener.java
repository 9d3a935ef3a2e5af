package com.talvalia.merryto.ui.activity;

import android.app.AlertDialog;
import android.view.View;

import com.a.a.a_2;
import com.a.a.c.f;
import com.a.a.c.b.d;
import com.talvalia.merryto.util.NetworkChecker;

/**
 * Decided button of the confirm_order dialog. It closes the dialog, then posts userName,
 * passwordMd5 and orderId to confirmOrderUrl.
 */
class ConfirmOrderConfirmListener implements View.OnClickListener {
	final ConfirmOrderDialogListener dialogListener;
	private final AlertDialog dialog;

	ConfirmOrderConfirmListener(final ConfirmOrderDialogListener dialogListener,
								final AlertDialog dialog) {
		this.dialogListener = dialogListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(final View view) {
		NetworkChecker.checkNetwork(dialogListener.activity
				.getApplicationContext());
		// Closing the dialog first removes the button before the request is sent.
		dialog.cancel();
		final f p = new f();
		p.a("user.userName", dialogListener.activity.userName);
		p.a("user.password", dialogListener.activity.passwordMd5);
		p.a("orderId", dialogListener.activity.orderId);
		final a_2 client = new a_2(10000);
		client.a(d.POST,
				dialogListener.activity.confirmOrderUrl, p,
				new ConfirmOrderCallback(this));
	}
}
