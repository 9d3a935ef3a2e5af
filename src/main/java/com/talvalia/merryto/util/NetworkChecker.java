/*
 * Shows a toast asking the user to turn on the network when NetworkUtils finds no usable
 * connection, and swallows any error.
 */
package com.talvalia.merryto.util;

import android.content.Context;

public class NetworkChecker {

	public static void checkNetwork(Context context) {
		try {
			if (!NetworkUtils.isConnected(context)) {
				ToastUtils.showToast(context, "您尚未开启网络，请打开网络");
			}
		} catch (Exception e) {
		}
	}
}
