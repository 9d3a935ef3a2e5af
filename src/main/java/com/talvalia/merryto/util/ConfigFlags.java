package com.talvalia.merryto.util;

/**
 * 全局标志类
 */
public class ConfigFlags {

	// 是否是第一次启动应用
	public static boolean isFirstLaunch = true;

	// 是否开启位置信息
	public static boolean isLocationEnabled = true;
}
