package com.talvalia.merryto.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检测网络是否连接
 */
public class NetworkUtils {
	/**
	 * 判断当前手机有没有可用的WiFi或移动网络连接
	 */
	public static boolean isNetworkAvailable(Activity activity) {
		boolean result;
		Context context = activity.getApplicationContext();
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return false;
		} else {
			// 获取当前活动的网络连接，WiFi或移动数据等
			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			// Only a connected WiFi or mobile network counts. Other network types, or no active
			// network at all, give false.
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

}
