package com.talvalia.merryto.util;

/**
 * 存储应用全局状态
 */
public class AppState {
	/**
	 * Process-wide static state. The token stays null until assigned.
	 */
	public static String token = null;

	public static int pageSize = 0;
	public static int pageIndex = 0;

	// 记录是否登陆过
	public static boolean hasLoggedIn = false;

	// 是否是在线状态
	public static boolean isOnline = false;

}
