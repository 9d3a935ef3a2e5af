/*
 * Answers two questions: whether the device has a usable Wi-Fi or mobile data connection, and
 * whether a string may be used as a push alias. isConnected and isNetworkConnected both delegate
 * to isNetworkAvailable.
 */
package com.talvalia.merryto.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/**
 * 检测网络是否连接
 */
public class NetworkUtils {
	/**
	 * 判断当前手机有没有可用的WiFi或移动网络连接
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean result;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			// 获取当前活动的网络连接，WiFi或移动数据等
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			// Gives true only when the active network is available, connected and of type Wi-Fi or
			// mobile. Any other type, such as Ethernet, counts as offline.
			if (networkInfo != null && networkInfo.isAvailable()) {
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					if (networkInfo.isConnected()) {
						result = true;
					} else {
						result = false;
					}
				} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					if (networkInfo.isConnected()) {
						result = true;
					} else {
						result = false;
					}
				} else {
					result = false;
				}
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * 网络是否已连接
	 */
	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	/**
	 * 网络是否已连接
	 */
	public static boolean isNetworkConnected(Context context) {
		return isNetworkAvailable(context);
	}

	// 推送别名只能由字母、数字、下划线、汉字及@!#$&*+=.|组成
	private static final Pattern ALIAS_PATTERN = Pattern
			.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

	/**
	 * 判断别名能否设置给推送服务(不为空, 字符合法, 最长40字节)
	 */
	public static boolean isValidAlias(String alias) {
		// Length counts bytes in the default charset, which is UTF-8 on Android, where a Chinese
		// character takes three bytes: 13 such characters (39 bytes) pass, 14 (42 bytes) fail.
		if (alias == null || alias.getBytes().length > 40) {
			return false;
		}
		// The + in the pattern rejects the empty string.
		return ALIAS_PATTERN.matcher(alias).matches();
	}

}
