/*
 * Sends the sign-in request when the sign-in dialog's confirm button is clicked. It closes the
 * dialog and posts the stored user name, the stored passwordToMD5 value and the row's order id to
 * the adapter's signInUrl. WaitHandleConfirmCallback handles the reply.
 */
package com.talvalia.merryto.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.talvalia.merryto.util.NetworkChecker;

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
		SharedPreferences preferences = owner.owner.context.getSharedPreferences("logininfo", Context.MODE_PRIVATE);
		// Both values are read from the logininfo preferences. Absent keys yield empty strings,
		// and those are still posted.
		String userName = preferences.getString("userName", "");
		String password = preferences.getString("passwordToMD5", "");

		RequestParams params = new RequestParams();
		params.addBodyParameter("user.userName", userName);
		params.addBodyParameter("user.password", password);
		// position was fixed when the row was bound, so this reads whichever item holds that index
		// now.
		params.addBodyParameter("orderId", owner.owner.items.get(position).get("id").toString());

		HttpUtils hc = new HttpUtils(10000);
		hc.send(HttpMethod.POST, owner.owner.signInUrl, params, new WaitHandleConfirmCallback(this));
	}

}
