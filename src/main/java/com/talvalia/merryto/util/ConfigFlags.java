package com.talvalia.merryto.util;

/**
 * 全局标志类
 */
public class ConfigFlags {

	// 首页是否选中了任务页
	public static boolean taskTabSelected = true;

	// 任务页是否选中了待抢单列表
	public static boolean grabTabSelected = true;
}
