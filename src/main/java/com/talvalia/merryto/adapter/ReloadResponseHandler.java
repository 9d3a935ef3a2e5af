/*
 * Handles the server's reply to a request made by GrabConfirmListener. It reaches the adapter's
 * context and reloadList through owner.owner.adapter. A failed request shows a timeout toast. A
 * reply whose success and msg are both present and non-empty shows msg and reloads the list.
 */
package com.talvalia.merryto.adapter;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talvalia.merryto.parser.BaseResponseParser;
import com.talvalia.merryto.util.ToastUtils;

import java.util.Map;

class ReloadResponseHandler extends RequestCallBack<String>{

	final GrabConfirmListener owner;
	
	/**
	 * 请求回调.
	 * @param grabConfirmListener 监听器实例.
	 */
	ReloadResponseHandler(GrabConfirmListener grabConfirmListener) {
		this.owner = grabConfirmListener;
	}

	@Override
	public void onFailure(HttpException exception, String message) {
		try {
			ToastUtils.showToast(owner.owner.adapter.context, "请求超时!");
		} catch (Exception e) {

		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			Map<String, Object> data = BaseResponseParser.parseBaseResponse(responseInfo.result);
			Object successValue = data.get("success");
			Object msgValue = data.get("msg");
			// If either value is missing or empty, nothing happens. A success value that is not a
			// Boolean throws into the empty catch.
			if (successValue != null && !"".equals(successValue) && msgValue != null && !"".equals(msgValue)) {
				boolean success = (Boolean) successValue;
				String msg = msgValue.toString();
				// True and false both show the server's message and then reload the list.
				if (success) {
					// 更新列表.
					ToastUtils.showToast(owner.owner.adapter.context, msg);
					owner.owner.adapter.reloadList();
				} else {
					ToastUtils.showToast(owner.owner.adapter.context, msg);
					owner.owner.adapter.reloadList();
				}
			}
		} catch (Exception e) {
		}
	}

}
