/*
 * Starts payment from WaitHandleActivity's pay button. After a network check it compares the
 * installed WeChat API level with a minimum and shows a toast if the level is too low. Otherwise
 * it opens a progress dialog and calls requestWechatPay.
 */
package com.talvalia.merryto.ui.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.talvalia.merryto.R;
import com.talvalia.merryto.util.NetworkChecker;

/**
 * 支付监听器.
 */
class PayClickListener implements View.OnClickListener {
	final WaitHandleActivity activity;

	PayClickListener(final WaitHandleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {

		NetworkChecker.checkNetwork(activity.getApplicationContext());
		// lowest WeChat version that supports payment
		final boolean isPaySupported = activity.wxApi.getWXAppSupportAPI() >= 570425345;
		if (!isPaySupported) {
			Toast.makeText(
					activity,
					"您的微信版本过低,不支持支付,请下载最新版本!",
					Toast.LENGTH_SHORT).show();
		} else {
			// The dialog is stored on the activity so that PrepayCallback can dismiss it when the
			// prepay reply arrives or fails.
			activity.progressDialog = ProgressDialog
					.show(activity,
							activity.getString(R.string.app_tip),
							activity.getString(R.string.getting_prepayid));

			activity.requestWechatPay();
		}
	}
}
