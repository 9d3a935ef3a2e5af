/*
 * Applies download messages: what 1 copies the activity's current downloadProgress into the
 * progress dialog, and what 2 dismisses the dialog and then installs the APK. All other codes are
 * ignored.
 */
package com.talvalia.merryto.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class MainHandler extends Handler {

    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // The progress value is read from the activity field when the message is handled; the
            // message does not carry it.
            case 1:
                // 更新进度
                activity.downloadDialog.setProgress(activity.downloadProgress);
                break;
            case 2:
                // 关闭进度对话框
                activity.downloadDialog.dismiss();
                // 安装APK
                activity.installApk();
                break;
            default:
                break;
        }
    }
}
