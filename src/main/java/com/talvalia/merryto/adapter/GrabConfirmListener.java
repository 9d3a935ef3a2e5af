/*
 * Confirm handler of the grab dialog. It closes the dialog, reads the stored login name and
 * password value, and posts them with the selected order's id to the adapter's orderUrl. The
 * asynchronous reply goes to ReloadResponseHandler.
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

class GrabConfirmListener implements View.OnClickListener
{
    final GrabButtonListener owner;
	private final AlertDialog dialog;
	private final int position;

	GrabConfirmListener(GrabButtonListener owner, AlertDialog dialog, int position)
	{
		this.owner = owner;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		NetworkChecker.checkNetwork(owner.adapter.context);
		this.dialog.cancel();
		SharedPreferences pref = owner.adapter.context.getSharedPreferences("logininfo", Context.MODE_PRIVATE);
		// Missing preferences yield empty strings, which are still sent as body parameters.
		String userName = pref.getString("userName", "");
		String password = pref.getString("passwordToMD5", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("user.userName", userName);
		params.addBodyParameter("user.password", password);
		// Looks up the order by the index captured when the row was built, so the id comes from
		// whatever map sits at that index now.
		String id = owner.adapter.orders.get(this.position).get("id").toString();
		params.addBodyParameter("orderId", id);
		// 10000 ms timeout passed to the HttpUtils client.
		HttpUtils client = new HttpUtils(10000);
		// send returns before the reply arrives; the handler receives this listener to reach the
		// adapter.
		client.send(HttpMethod.POST, owner.adapter.orderUrl, params,new ReloadResponseHandler(this));
	}
}
