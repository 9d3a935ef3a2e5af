/*
 * Handles the server's reply to an order edit started by OrderUpdater. Every path first hides the
 * image view and stops its animation when one was given. On a successful reply it toasts the
 * server message, returns the six edited fields to the calling screen as extras and finishes that
 * screen. On a refused reply it only toasts the message.
 */
package com.talvalia.merryto.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talvalia.merryto.parser.UpdateOrderParser;

import java.util.Map;

class UpdateOrderCallback extends RequestCallBack<String> {

	private final ImageView view;
	private final Activity activity;
	private final Context context;
	private final Intent intent;
	private final int requestCode;

	UpdateOrderCallback(ImageView view, Context context, Intent intent,
			Activity activity, int requestCode) {
		this.view = view;
		this.context = context;
		this.intent = intent;
		this.activity = activity;
		this.requestCode = requestCode;
	}

	/**
	 * Any transport failure, not only a timeout, shows the same timeout toast.
	 */
	@Override
	public void onFailure(HttpException error, String msg) {
		// 请求服务器连接失败
		try {
			if (view != null) {
				view.setVisibility(View.INVISIBLE);
				view.clearAnimation();
			}
			ToastUtils.showToast(context, "请求超时!");
		} catch (Exception e) {
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		// 服务器连接正常
		try {
			if (view != null) {
				view.setVisibility(View.INVISIBLE);
				view.clearAnimation();
			}
			Map<String, Object> map = UpdateOrderParser
					.parseUpdateOrder(response.result);
			Object successObject = map.get("success");
			// A reply without "order", such as a refusal, has no order keys: they read as null.
			String message = (String) map.get("msg"); // 无论是失败还是成功信息，都存在msg字段信息提示

			// 得到修改的订单的详细信息
			String alterRekmark = (String) map.get("rekmark");
			String alterTotalFee = (String) map.get("totalFee");
			String alterMileage = (String) map.get("mileage");
			String alterCargoWeight = (String) map.get("cargoWeight");
			String alterOtherFee = (String) map.get("otherFee");
			String alterShowServiceType = (String) map.get("showServiceType");

			// Malformed JSON leaves the map without "success", so nothing is shown and the screen
			// stays open.
			if (successObject != null) {
				// 取出Success的结论
				boolean success = (Boolean) successObject;
				if (success) {
					ToastUtils.showToast(context, message);
					// 修改订单成功，将修改后的订单信息通过Intent传回
					Bundle bundle = new Bundle();
					// Extra names put "alter" in front of the parser's keys, so "totalFee" becomes
					// "alterTotalFee".
					bundle.putString("alterRekmark", alterRekmark);
					bundle.putString("alterShowServiceType",
							alterShowServiceType);
					bundle.putString("alterMileage", alterMileage);
					bundle.putString("alterCargoWeight", alterCargoWeight);
					bundle.putString("alterOtherFee", alterOtherFee);
					bundle.putString("alterTotalFee", alterTotalFee);
					intent.putExtras(bundle);
					// The requestCode the caller passed is used as the result code, so
					// onActivityResult receives it as resultCode; finish follows at once.
					activity.setResult(requestCode, intent);
					activity.finish();
				} else {
					// 显示失败修改信息
					ToastUtils.showToast(context, message);
				}
			}
		} catch (Exception e) {
			// Reached on a ClassCastException or a null activity or intent. The view is hidden
			// again and no message is shown.
			if (view != null) {
				view.setVisibility(View.INVISIBLE);
				view.clearAnimation();
			}
		}
	}
}
