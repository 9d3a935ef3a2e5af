/*
 * Handles the server's reply to WaitHandleAdapter.requestWechatPay. The JSON body is flattened
 * into a map. On success the map goes to onPrepayReceived, which starts the payment. On a false
 * result the message is shown and page one is reloaded. A request failure, a false result and any
 * exception all close the progress dialog that WechatPayClickListener opened.
 */
package com.talvalia.merryto.adapter;

import java.util.HashMap;
import java.util.Map;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talvalia.merryto.parser.JsonFlattener;
import com.talvalia.merryto.util.ToastUtils;

import org.json.JSONObject;

class PrepayResponseHandler extends RequestCallBack<String>{

	final WaitHandleAdapter owner;

	PrepayResponseHandler(WaitHandleAdapter waitHandleAdapter) {
		super();
		this.owner = waitHandleAdapter;
	}


	@Override
	public void onFailure(HttpException exception, String message) {
		try {
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
			ToastUtils.showToast(owner.context, "请求超时!");
		} catch (Exception e) {

		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			// Json数据平坦化.
			JSONObject topLevelObj = new JSONObject(responseInfo.result);
			Map<String, Object> flattened = JsonFlattener.flatten(new HashMap<String, Object>(),
					topLevelObj, null);
			Object successValue = flattened.get("success");
			// A missing msg key throws here, and the catch closes the progress dialog.
			String msg = flattened.get("msg").toString();
			if (successValue != null) {
				boolean success = (Boolean) successValue;
				if (success) {
					// onPrepayReceived closes the progress dialog itself.
					owner.onPrepayReceived(flattened);
				} else {
					ToastUtils.showToast(owner.context, msg);
					if (owner.progressDialog != null) {
						owner.progressDialog.dismiss();
					}
					owner.reloadFirstPage();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (owner.progressDialog != null) {
				owner.progressDialog.dismiss();
			}
		}

	}

}
