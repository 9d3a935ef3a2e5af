/*
 * Handles the reply to the grab-order POST sent by GrabConfirmListener. A failed request shows a
 * timeout toast. Otherwise the reply is parsed and, when it has a success entry, its msg is shown,
 * WaitGrabActivity is finished and the task list is refreshed.
 */
package com.talvalia.merryto.ui.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talvalia.merryto.parser.BaseResponseParser;
import com.talvalia.merryto.util.ToastUtils;

import java.util.Map;

/**
 * 抢单确认.
 */
class GrabConfirmCallback extends RequestCallBack<String> {
	final GrabConfirmListener listener;

	GrabConfirmCallback(final GrabConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFailure(final HttpException error, final String message) {
		try {
			ToastUtils.showToast(listener.activity, "请求超时!");
		} catch (final Exception e) {
		}
	}

	@Override
	public void onSuccess(final ResponseInfo<String> response) {
		try {
			final Map<String, Object> result = BaseResponseParser
					.parseBaseResponse(response.result);
			final Object success = result.get("success");
			// msg is required: if the reply lacks it, toString throws and the catch ends
			// processing without a toast.
			final String msg = result.get("msg").toString();
			if (success != null) {
				// Both outcomes run the same steps, so the user learns the result only from the
				// server's msg.
				if ((Boolean) success) {
					ToastUtils.showToast(listener.activity, msg);
					listener.activity.finish();
					listener.activity.refreshTaskList();
				} else {
					ToastUtils.showToast(listener.activity, msg);
					listener.activity.finish();
					listener.activity.refreshTaskList();
				}
			}
		} catch (final Exception e) {
		}
	}
}
