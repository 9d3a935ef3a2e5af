/*
 * Handles the reply to the POST sent to signInUrl by HandleDialogConfirmListener, reaching
 * WaitHandleActivity through listener.dialogListener.activity. A failed request shows a timeout
 * toast. A parsed reply with a success entry shows its msg, finishes the activity and refreshes
 * the task list, whichever way success goes.
 */
package com.talvalia.merryto.ui.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talvalia.merryto.parser.BaseResponseParser;
import com.talvalia.merryto.util.ToastUtils;

import java.util.Map;

class HandleDialogConfirmCallback extends RequestCallBack<String> {
	final HandleDialogConfirmListener listener;

	HandleDialogConfirmCallback(final HandleDialogConfirmListener listener) {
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
			// msg is read before the success check, so a reply without msg throws into the catch
			// and nothing is shown.
			final String msg = result.get("msg").toString();
			// With no success entry the screen stays open and no toast appears.
			if (success != null) {
				if ((Boolean) success) {
					ToastUtils.showToast(listener.dialogListener.activity, msg);
					listener.dialogListener.activity.finish();
					listener.dialogListener.activity.refreshTaskList();
				} else {
					ToastUtils.showToast(listener.dialogListener.activity, msg);
					listener.dialogListener.activity.finish();
					listener.dialogListener.activity.refreshTaskList();
				}
			}
		} catch (final Exception e) {
		}
	}
}
