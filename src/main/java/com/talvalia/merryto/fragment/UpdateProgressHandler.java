/*
 * Main-thread receiver for DownloadTask's messages. what 1 copies downloadProgress into the
 * progress dialog. what 2 dismisses the dialog and calls installApk on the downloaded file. Any
 * other code is ignored.
 */
package com.talvalia.merryto.fragment;

import android.os.Handler;
import android.os.Message;

class UpdateProgressHandler extends Handler {

    UpdateProgressHandler(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
            case 1:
                fragment.progressDialog.setProgress(fragment.downloadProgress);
                break;
            case 2:
                fragment.progressDialog.dismiss();
                fragment.installApk(); //下载完毕后,安装更新的APK
                break;
            default:
                break;
        }
    }

    final MyFragment fragment;
}
