/*
 * Sends an order's new service type to the server's updateOrder endpoint as a POST form, together
 * with the user name and password. The asynchronous reply goes to UpdateOrderCallback, along with
 * the view, activity and intent that the callback needs. HttpUtils here is the xUtils class, whose
 * single-type import shadows this package's own HttpUtils.
 */
package com.talvalia.merryto.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.talvalia.merryto.customwidget.ServerConfig;

public class OrderUpdater {

	/**
	 * Built once when the class loads, so a later change to ServerConfig.baseUrl is not picked up.
	 */
	private static String UPDATE_ORDER_URL = ServerConfig.baseUrl + "/mobile/updateOrder.do?";

	public static void updateOrder(int requestCode, String userName,
			String password, String orderId, String orderServiceType,
			ImageView view, Context context, Activity activity, Intent intent) {
		RequestParams params = new RequestParams();
		// 准备传送修改订单的相关参数
		params.addBodyParameter("user.userName", userName);
		params.addBodyParameter("user.password", password);
		params.addBodyParameter("order.id", orderId);
		params.addBodyParameter("order.serviceType", orderServiceType);
		(new HttpUtils(10000)).send(HttpMethod.POST, UPDATE_ORDER_URL, params,
				new UpdateOrderCallback(view, context, intent, activity,
						requestCode));
	}
}
