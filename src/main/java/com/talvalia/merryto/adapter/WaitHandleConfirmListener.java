package com.talvalia.merryto.adapter;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import com.talvalia.merryto.util.NetworkChecker;

/**
 * Sign-in confirm button. It closes the dialog and posts the stored credentials with the order id
 * to signInUrl.
 */
class WaitHandleConfirmListener implements View.OnClickListener {

	final WaitHandleDialogListener owner;
	private final AlertDialog dialog;
	private final int position;

	WaitHandleConfirmListener(WaitHandleDialogListener waitHandleDialogListener, AlertDialog dialog, int position) {
		this.owner = waitHandleDialogListener;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		NetworkChecker.checkNetwork(owner.owner.context);

		dialog.cancel();
		SharedPreferences preferences = owner.owner.context.getSharedPreferences("logininfo", 0);
		// Missing preferences fall back to empty strings, and the request is still built.
		String userName = preferences.getString("userName", "");
		String password = preferences.getString("passwordToMD5", "");

		com.a.a.c.f params = new com.a.a.c.f();
		params.a("user.userName", userName);
		params.a("user.password", password);
		// position must still index the same order in items when the click happens.
		params.a("orderId", owner.owner.items.get(position).get("id").toString());

		com.a.a.a_2 hc = new com.a.a.a_2(10000);
		hc.a(com.a.a.c.b.d.POST, owner.owner.signInUrl, params, new WaitHandleConfirmCallback(this));
	}

}
