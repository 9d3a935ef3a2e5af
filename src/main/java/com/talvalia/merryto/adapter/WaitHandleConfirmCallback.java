/*
 * Handles the server's reply to the sign-in POST sent by WaitHandleConfirmListener. It reaches the
 * adapter through owner.owner.owner, which runs from the confirm listener to the dialog listener
 * to WaitHandleAdapter. A failed request shows a timeout toast. A reply that carries both success
 * and msg shows msg and reloads the first page.
 */
package com.talvalia.merryto.adapter;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talvalia.merryto.parser.BaseResponseParser;
import com.talvalia.merryto.util.ToastUtils;

import java.util.Map;

class WaitHandleConfirmCallback extends RequestCallBack<String>{
	
	final WaitHandleConfirmListener owner;
	
	WaitHandleConfirmCallback(WaitHandleConfirmListener waitHandleConfirmListener) {
		super();
		this.owner = waitHandleConfirmListener;
	}

	@Override
	public void onFailure(HttpException exception, String message) {
		try {
			ToastUtils.showToast(owner.owner.owner.context, "请求超时!");
		} catch (Exception e) {

		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			Map<String, Object> data = BaseResponseParser
					.parseBaseResponse(responseInfo.result);
			Object successValue = data.get("success");
			Object msgValue = data.get("msg");
			// If success or msg is missing or empty, the method returns with no toast and no
			// reload.
			if (successValue == null || "".equals(successValue) || msgValue == null || "".equals(msgValue)) {
				return;
			}
			// A success value that is not a Boolean throws here, and the catch then ends the
			// method without any toast.
			boolean success = (Boolean) successValue;
			String msg = msgValue.toString();
			// Both outcomes show the server's message and then reload page one.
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
