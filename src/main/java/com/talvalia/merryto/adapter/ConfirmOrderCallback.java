package com.talvalia.merryto.adapter;

import com.talvalia.merryto.parser.BaseResponseParser;
import com.talvalia.merryto.util.ToastUtils;

import java.util.Map;

/**
 * Handles the confirm-order response. On either outcome it shows msg and reloads the first page.
 */
class ConfirmOrderCallback extends com.a.a.c.a.d<String>{
	
	final ConfirmOrderConfirmListener owner;
	
	ConfirmOrderCallback(ConfirmOrderConfirmListener confirmOrderConfirmListener) {
		super();
		this.owner = confirmOrderConfirmListener;
	}

	@Override
	public void a(com.a.a.b.b exception, String message) {
		try {
			// Any request failure is shown as a timeout.
			ToastUtils.showToast(owner.owner.owner.context, "请求超时!");
		} catch (Exception e) {

		}
	}

	@Override
	public void a(com.a.a.c.h<String> responseInfo) {
		try {
			Map<String, Object> data = BaseResponseParser
					.parseBaseResponse(responseInfo.a);
			Object s = data.get("success");
			Object m = data.get("msg");
			// A missing or empty success or msg drops the response with no toast and no reload.
			if (s == null || "".equals(s) || m == null || "".equals(m)) {
				return;
			}
			boolean success = (Boolean) s;
			String msg = m.toString();
			if (success) {
				ToastUtils.showToast(owner.owner.owner.context, msg);
				owner.owner.owner.reloadFirstPage();
			} else {
				ToastUtils.showToast(owner.owner.owner.context, msg);
				owner.owner.owner.reloadFirstPage();
			}
		} catch (Exception e) {
		}

	}

}
