/*
 * Click handler for the pay-result dialog. It dismisses the dialog, finishes WXPayEntryActivity
 * and then acts on the shared AppState.payOrigin. With an empty result message and origin 1 it
 * reloads page 1 of the waiting-orders fragment. With origin 2 it reopens WaitHandleActivity for
 * AppState.payOrderId. Each branch that acts resets payOrigin to 0.
 */
package com.talvalia.merryto.wxapi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.talvalia.merryto.fragment.TaskFragment;
import com.talvalia.merryto.fragment.WaitHandleFragment;
import com.talvalia.merryto.ui.activity.WaitHandleActivity;
import com.talvalia.merryto.util.AppState;

class PayResultDialogListener implements DialogInterface.OnClickListener {
	final WXPayEntryActivity activity;

	PayResultDialogListener(final WXPayEntryActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.finish();

		if ("".equals(this.activity.resultMessage) && AppState.payOrigin == 1) {
			WaitHandleFragment fragment = TaskFragment.handleFragment;
			String url = fragment.getQueryUrl();
			fragment.setPageNo(1);
			// Page number 1 is joined onto the query URL, followed by a fixed page size of 10.
			fragment.fetchOrders(url + 1 + "&pager.pageSize=10");
			AppState.payOrigin = 0;
		} else if ("".equals(this.activity.resultMessage) && (AppState.payOrigin == 2)) {
			Intent intent = new Intent();
			intent.setClass(this.activity, WaitHandleActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", AppState.payOrderId);
			intent.putExtras(bundle);
			this.activity.startActivity(intent);
			AppState.payOrigin = 0;
			AppState.reopenedAfterPay = true;
		}

		// The branch above resets payOrigin to 0, so this block runs only when it was skipped,
		// i.e. for the cancel message with origin 2. It then opens WaitHandleActivity without
		// setting reopenedAfterPay.
		if (("".equals(this.activity.resultMessage) || "您取消了支付！".equals(this.activity.resultMessage))
				&& (AppState.payOrigin == 2)) {

			Intent intent = new Intent();
			intent.setClass(this.activity, WaitHandleActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("id", AppState.payOrderId);
			intent.putExtras(bundle);
			this.activity.startActivity(intent);
			AppState.payOrigin = 0;
		}
	}
}
