/*
 * Starts WeChat payment for one row. If the adapter's WeChat API reports enough support, it opens
 * a progress dialog and calls requestWechatPay. Otherwise it shows a toast asking for a newer
 * WeChat.
 */
package com.talvalia.merryto.adapter;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.talvalia.merryto.R;
import com.talvalia.merryto.util.NetworkChecker;

/**
 * Pay button. It checks the value from wxApi.getWXAppSupportAPI() before asking the server for a prepay id.
 */
class WechatPayClickListener implements View.OnClickListener {

	final WaitHandleAdapter owner;
	private final int position;

	WechatPayClickListener(WaitHandleAdapter waitHandleAdapter, int position) {
		this.owner = waitHandleAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		NetworkChecker.checkNetwork(owner.context);
		Boolean supported = owner.wxApi.getWXAppSupportAPI() >= 570425345;
		if (!supported) {
			Toast.makeText(owner.context,
					"您的微信版本过低,不支持支付,请下载最新版本!", Toast.LENGTH_SHORT)
					.show();
		} else {					
			// The dialog is stored on the adapter so that PrepayResponseHandler or
			// onPrepayReceived can close it when the reply arrives.
			owner.progressDialog = ProgressDialog.show(owner.context,
					owner.context.getString(R.string.app_tip),
					owner.context.getString(R.string.getting_prepayid));
			owner.requestWechatPay(position);
		}
	}

}
