/*
 * For message 1001, registers the alias carried in msg.obj with JPush, with null tags, and reports
 * the result to the activity's pushCallback. 1001 is the message PushAliasCallback schedules for
 * its delayed retry.
 */
package com.talvalia.merryto.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

@SuppressLint("HandlerLeak")
class PushMessageHandler extends Handler {

    final MainActivity activity;

    PushMessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1001:
                JPushInterface.setAliasAndTags(activity,
                        (String) msg.obj, null, activity.pushCallback);
                break;
            default:
                break;
        }
    }
}
