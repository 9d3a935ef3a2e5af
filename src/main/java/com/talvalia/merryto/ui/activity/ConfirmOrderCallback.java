/*
 * Handles the reply to the order-confirm POST sent by ConfirmOrderConfirmListener, reaching
 * WaitHandleActivity through listener.dialogListener.activity. A failed request shows a timeout
 * toast. A received reply is parsed by BaseResponseParser into a map whose success and msg entries
 * decide the outcome. On success the screen moves from confirm mode to pay mode: the handle button
 * is restyled, relabelled and rebound, and the editable rows are locked. Exceptions in either path
 * are caught silently, so processing stops at the failing step.
 */
package com.talvalia.merryto.ui.activity;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talvalia.merryto.R;
import com.talvalia.merryto.parser.BaseResponseParser;
import com.talvalia.merryto.util.AppState;
import com.talvalia.merryto.util.ToastUtils;

import java.util.Map;

class ConfirmOrderCallback extends RequestCallBack<String> {
	final ConfirmOrderConfirmListener listener;

	ConfirmOrderCallback(final ConfirmOrderConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFailure(final HttpException error, final String message) {
		try {
			ToastUtils.showToast(listener.dialogListener.activity, "请求超时!");
		} catch (final Exception e) {
		}
	}

	@Override
	public void onSuccess(final ResponseInfo<String> response) {
		try {
			final Map<String, Object> result = BaseResponseParser
					.parseBaseResponse(response.result);
			final Object success = result.get("success");
			// msg is read before success is checked, so a reply without msg throws here and the
			// catch ends processing with no toast.
			final String msg = result.get("msg").toString();
			// With no success entry nothing is shown; a false value only shows the server's msg
			// and leaves the screen as it was.
			if (success != null) {
				// The cast expects the parser to yield a Boolean; any other type throws
				// ClassCastException, which the catch below absorbs.
				if ((Boolean) success) {
					ToastUtils.showToast(listener.dialogListener.activity, msg);
					// AppState.orderConfirmed is set only on a successful confirm.
					AppState.orderConfirmed = true;
					listener.dialogListener.activity.handleButton
							.setBackground(listener.dialogListener.activity
									.getResources().getDrawable(
											R.drawable.wait_handle_into));
					listener.dialogListener.activity.handleButton.setText("支付");
					listener.dialogListener.activity.wxPayStatusText
							.setText("(未支付)");
					// The same button is rebound through bindPayClick, so its next tap goes to the
					// pay handler rather than the confirm dialog.
					listener.dialogListener.activity
							.bindPayClick(listener.dialogListener.activity.handleButton);
					// The remark, service type, weight and addition-money rows stop taking taps,
					// and their icons and the mileage icon are hidden, matching the pay state set
					// in HandleOrderDetailCallback.
					listener.dialogListener.activity.remarkRow.setClickable(false);
					listener.dialogListener.activity.serverTypeRow.setClickable(false);
					listener.dialogListener.activity.weightRow.setClickable(false);
					listener.dialogListener.activity.additionMoneyRow.setClickable(false);
					listener.dialogListener.activity.remarkIcon.setVisibility(View.GONE);
					listener.dialogListener.activity.serverTypeIcon.setVisibility(View.GONE);
					listener.dialogListener.activity.weightIcon.setVisibility(View.GONE);
					listener.dialogListener.activity.additionMoneyIcon.setVisibility(View.GONE);
					listener.dialogListener.activity.mileageIcon.setVisibility(View.GONE);
				} else {
					ToastUtils.showToast(listener.dialogListener.activity, msg);
				}
			}
		} catch (final Exception e) {
		}
	}
}
