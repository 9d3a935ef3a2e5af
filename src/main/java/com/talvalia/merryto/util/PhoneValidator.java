/*
 * Accepts exactly eleven digits starting with 13, 15 or 18: "15000000000" passes, while
 * "17000000000", null and "" fail.
 */
package com.talvalia.merryto.util;

import android.text.TextUtils;

/**
 * 验证手机号是否合法
 */
public class PhoneValidator {

	public static boolean isValidPhone(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return false;
		} else {
			// 定义手机号的正则表达式
			String pattern = "[1][358]\\d{9}";
			return phone.matches(pattern);
		}

	}
}
