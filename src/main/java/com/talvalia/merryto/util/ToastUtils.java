/*
 * Shows short toasts through one static Toast created with the first caller's context. Later calls
 * only swap its text, and errors are swallowed.
 */
package com.talvalia.merryto.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	private static Toast toast;

	public static void showToast(Context context, String msg) {
		try {
			if (toast == null) {
				toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			} else {
				toast.setText(msg);
			}
			toast.show();
		} catch (Exception e) {
		}
	}
}
