/*
 * Asks ActivityManager for the single most recent running task and returns the class name of its
 * top activity, or an empty string when none is reported.
 */
package com.talvalia.merryto.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 获取栈顶Activity
 */
public class TopActivityUtils {

	/**
	 * 返回本应用任务栈顶Activity的完整类名, 没有时返回""
	 */
	public static String getTopActivityName(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// On newer Android versions getRunningTasks reports only the caller's own tasks.
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return "";
		}
		return tasks.get(0).topActivity.getClassName();
	}
}
