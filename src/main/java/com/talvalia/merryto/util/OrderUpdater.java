package com.talvalia.merryto.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.a.a.a_2;
import com.talvalia.merryto.customwidget.ServerConfig;

public class OrderUpdater {

	/**
	 * Built once at class load, so later changes to ServerConfig.baseUrl are not picked up.
	 */
	private static String UPDATE_ORDER_URL = new StringBuilder(
			String.valueOf(ServerConfig.baseUrl)).append("/mobile/updateOrder.do?").toString();

	/**
	 * Sends the credentials, order id and service type as POST parameters. UpdateOrderCallback
	 * handles the reply.
	 */
	public static void updateOrder(int requestCode, String userName,
			String password, String orderId, String orderServiceType,
			ImageView view, Context context, Activity activity, Intent intent) {
		com.a.a.c.f params = new com.a.a.c.f();
		// 准备传送修改订单的相关参数
		params.a("user.userName", userName);
		params.a("user.password", password);
		params.a("order.id", orderId);
		params.a("order.serviceType", orderServiceType);
		(new a_2(10000)).a(com.a.a.c.b.d.POST, UPDATE_ORDER_URL, params,
				new UpdateOrderCallback(view, context, intent, activity,
						requestCode));
	}
}
