/*
 * Runs when the logout dialog is confirmed. It stops the location service and resets both
 * tab-selection flags in ConfigFlags to true. It then clears the activity's notifications, stops
 * push delivery, and closes the dialog and the activity.
 */
package com.talvalia.merryto.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.talvalia.merryto.service.MyLocationServer;
import com.talvalia.merryto.util.ConfigFlags;

class LogoutClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    /**
     * This context builds the service intent and is passed to JPush stopPush.
     */
    private final Context context;

    LogoutClickListener(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        // 停止位置服务
        Intent intent_location = new Intent(context, MyLocationServer.class);
        // The service is stopped through the activity using an intent built from the separate
        // context.
        activity.stopService(intent_location);
        ConfigFlags.taskTabSelected = true;
        ConfigFlags.grabTabSelected = true;
        // 清除所有通知
        if (activity.notificationManager != null) {
            // This is skipped when the activity never set notificationManager.
            activity.notificationManager.cancelAll();
        }
        JPushInterface.stopPush(context);
        dialog.cancel();
        activity.finish();
    }
}
