package com.talvalia.merryto.ui.activity;

import com.a.a.b.b;
import com.a.a.c.a.d;
import com.a.a.c.h;
import com.talvalia.merryto.parser.BaseResponseParser;
import com.talvalia.merryto.util.ToastUtils;

import java.util.Map;

/**
 * 抢单确认.
 */
class GrabConfirmCallback extends d<String> {
	final GrabConfirmListener listener;

	GrabConfirmCallback(final GrabConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void a(final b error, final String message) {
		try {
			ToastUtils.showToast(listener.activity, "请求超时!");
		} catch (final Exception e) {
		}
	}

	/**
	 * Success and failure are handled alike: the server's msg is shown, the screen closes, and the
	 * task list is refreshed.
	 */
	@Override
	public void a(final h<String> response) {
		try {
			final Map<String, Object> result = BaseResponseParser
					.parseBaseResponse(response.a);
			final Object success = result.get("success");
			// msg is read before success is checked. A reply without msg ends silently in the
			// catch.
			final String msg = result.get("msg").toString();
			if (success != null) {
				// A success value that is not a Boolean also ends silently in the catch.
				final Boolean s = (Boolean) success;
				if (s) {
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
