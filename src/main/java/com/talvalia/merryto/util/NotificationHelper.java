/*
 * Posts a notification built from the custom view_custom layout, showing the app title, the given
 * message and the current time as HH:mm. It also uses sound, a vibration pattern and a blinking
 * green light. Tapping it opens the login screen when no user name is saved, and the main screen
 * otherwise. The static builder is replaced on every call.
 */
package com.talvalia.merryto.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.talvalia.merryto.R;
import com.talvalia.merryto.ui.activity.LoginActivity;
import com.talvalia.merryto.ui.activity.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationHelper {

	private static NotificationCompat.Builder builder;

	// 弹出自定义布局的通知消息
	public static void showNotification(String message,
			NotificationManager notificationManager, Context context) {
		// 自定义布局
		RemoteViews views = new RemoteViews("com.talvalia.merryto",
				R.layout.view_custom);

		views.setImageViewResource(R.id.custom_icon, R.drawable.logo);// 设置自定义通知栏图标
		views.setTextViewText(R.id.tv_custom_title, "示例物流");
		views.setTextViewText(R.id.tv_custom_content, message);
		views.setTextViewText(
				R.id.tv_custom_time,
				new SimpleDateFormat("HH:mm").format(new Date(System
						.currentTimeMillis())));
		views.setViewVisibility(R.id.tv_custom_time, View.VISIBLE);
		builder = new NotificationCompat.Builder(context);
		builder.setContent(views);
		Intent intent;
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"logininfo", Context.MODE_PRIVATE);
		String localName = sharedPreferences.getString("userName", "");
		// getString falls back to "", so a missing "userName" entry in the "logininfo" preferences
		// counts as logged out.
		if (localName.equals("")) {
			intent = new Intent(context, LoginActivity.class);
		} else {
			intent = new Intent(context, MainActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("notification", 0);
			intent.putExtras(bundle);
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_ONE_SHOT lets this pending intent be sent only once. Every notification uses
		// request code 100.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 100,
				intent, PendingIntent.FLAG_ONE_SHOT); // 设置一次性
		builder.setContentIntent(pendingIntent);
		builder.setWhen(System.currentTimeMillis());
		// setDefaults(0) clears the builder's defaults; sound and lights are then switched on
		// directly on the built notification below.
		builder.setTicker("有示例物流新资讯").setDefaults(0);
		builder.setOngoing(false);
		builder.setSmallIcon(R.drawable.logo);
		builder.setAutoCancel(true);
		Notification notification = builder.getNotification();
		notification.defaults |= Notification.DEFAULT_SOUND; // 设置使用系统声音文件
		notification.sound = Uri.withAppendedPath(
				MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6");
		// The first entry is the delay before vibrating; after it the device vibrates 200 ms,
		// pauses 100 ms and vibrates 300 ms.
		notification.vibrate = new long[] { 100, 200, 100, 300 }; // 设置震动频率
		notification.defaults |= Notification.DEFAULT_LIGHTS; // 使用默认通知灯
		notification.ledARGB = Color.GREEN; // 设置通知灯颜色
		notification.ledOnMS = 300; // 点灯时间
		notification.ledOffMS = 1000; // 暗时间
		notification.flags |= Notification.FLAG_SHOW_LIGHTS; // 设置显示通知灯状态
															// 通知灯：绿灯闪烁
		notification.contentView = views;
		// The current time in milliseconds, cast to int, serves as the id, so each call adds a
		// separate notification instead of replacing the last one.
		notificationManager.notify((int) System.currentTimeMillis(),
				notification);
	}
}
