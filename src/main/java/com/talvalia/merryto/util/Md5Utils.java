/*
 * Hashes a string's bytes, taken in the platform default charset, with MD5 and returns 32
 * lowercase hex digits.
 */
package com.talvalia.merryto.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类
 */
public class Md5Utils {
	// 计算字符串的MD5摘要，返回十六进制字符串
	public static String md5(String password) {
		// 32位容器
		StringBuilder sb = new StringBuilder(32);
		try {
			// 获得消息摘要
			MessageDigest digest = MessageDigest.getInstance("md5");
			// 将此摘要哈希计算结果转换为byte数组
			byte[] result = digest.digest(password.getBytes());
			// 以正数构造BigInteger
			BigInteger bigInt = new BigInteger(1, result);
			// 16进制
			sb.append(bigInt.toString(16));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("没有md5这个算法！");
		}
		// 不足32位在前面补0
		int i = sb.length();
		// BigInteger drops leading zeros. A digest whose first byte is 0x0f prints only 31 digits,
		// so one "0" is put in front.
		while (i < 32) {
			sb.insert(0, "0");
			i++;
		}
		return sb.toString();
	}
}
