/*
 * Starts the target activity with an explicit intent. Any exception is swallowed, so a failed
 * start is silent.
 */
package com.talvalia.merryto.util;

import android.content.Context;
import android.content.Intent;

/**
 * 快速进行Activity跳转工具类
 */
public class IntentUtils
{

	public static void startActivitySafely(Context from, Class<?> targetClass)
	{
		try
		{
			Intent intent = new Intent();

			intent.setClass(from, targetClass);
			from.startActivity(intent);
		} catch (Exception e)
		{
		}
	}
}
