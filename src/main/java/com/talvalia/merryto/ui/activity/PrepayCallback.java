/*
 * Handles the prepay reply for WaitHandleActivity. JsonFlattener flattens the JSON body into a
 * map. A true success passes the whole map to applyPayParams. A false one shows msg, closes the
 * progress dialog, finishes the activity and refreshes the task list. A request failure, an
 * exception, or a reply without success only closes the dialog, and the request failure also shows
 * a timeout toast.
 */
package com.talvalia.merryto.ui.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talvalia.merryto.parser.JsonFlattener;
import com.talvalia.merryto.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**支付预请求回调.*/
class PrepayCallback extends RequestCallBack<String> {
	final WaitHandleActivity activity;

	PrepayCallback(final WaitHandleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(final HttpException error, final String message) {
		try {
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
			ToastUtils.showToast(activity, "请求超时!");
		} catch (final Exception e) {
		}
	}

	@Override
	public void onSuccess(final ResponseInfo<String> response) {
		try {
			final JSONObject jsonObj = new JSONObject(response.result);
			final Map<String, Object> result = JsonFlattener.flatten(
					new HashMap<String, Object>(), jsonObj, null);
			final Object success = result.get("success");
			// A reply may come without msg; only a refusal shows it.
			final Object msg = result.get("msg");
			if (success != null) {
				// The progress dialog is not dismissed on this path; the flattened map goes to
				// applyPayParams as it is.
				if ((Boolean) success) {
					activity.applyPayParams(result);
				} else {
					if (msg != null) {
						ToastUtils.showToast(activity, msg.toString());
					}
					if (activity.progressDialog != null) {
						activity.progressDialog.dismiss();
					}
					// Finishing and refreshing come after the dismiss, so the dialog is closed
					// before the activity goes away.
					activity.finish();
					activity.refreshTaskList();
				}
			} else if (activity.progressDialog != null) {
				// A reply without success is neither outcome: the dialog is closed as on an error.
				activity.progressDialog.dismiss();
			}
		} catch (final Exception e) {
			// A body that is not valid JSON, or a non-Boolean success, lands here; the trace is
			// printed and the dialog is closed so it does not stay on screen.
			e.printStackTrace();
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
			}
		}
	}
}
