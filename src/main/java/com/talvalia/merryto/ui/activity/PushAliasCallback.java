/*
 * Receives the result of a push alias registration. Code 0 saves setAlias=true in loginPrefs. Code
 * 6002 sends aliasHandler a 1001 message carrying the same alias after 60000 ms (one minute), but
 * only while the device is connected; otherwise it shows a no-network toast and does not retry.
 * Other codes are ignored.
 */
package com.talvalia.merryto.ui.activity;

import android.content.SharedPreferences;

import cn.jpush.android.api.TagAliasCallback;

import com.talvalia.merryto.util.NetworkUtils;
import com.talvalia.merryto.util.ToastUtils;

import java.util.Set;

class PushAliasCallback implements TagAliasCallback {

    final MainActivity activity;

    PushAliasCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        switch (code) {
            case 0:
                SharedPreferences.Editor editor = activity.loginPrefs.edit();
                editor.putBoolean("setAlias", true);
                editor.commit();
                break;
            case 6002:
                if (NetworkUtils.isConnected(activity)) {
                    activity.aliasHandler.sendMessageDelayed(activity.aliasHandler
                            .obtainMessage(1001, alias), 60000);
                } else {
                    ToastUtils.showToast(activity, "您未连接网络！");
                }
                break;
            default:
                break;
        }
    }
}
