package com.talvalia.merryto.util;

/**
 * 存储应用全局状态
 */
public class AppState {
	/**
	 * Process-wide static state. The pay order id stays null until assigned.
	 */
	public static String payOrderId = null;

	// 支付从哪里发起: 1 订单列表, 2 订单详情, 0 无
	public static int payOrigin = 0;
	public static int detailPayPending = 0;

	// 支付结果页是否重新打开了订单详情
	public static boolean reopenedAfterPay = false;

	// 是否刚确认了订单
	public static boolean orderConfirmed = false;

}
