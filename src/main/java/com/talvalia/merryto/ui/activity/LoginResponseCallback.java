/*
 * Handles the login reply. Both outcomes first undo the locked state set by LoginClickListener:
 * the spinner is hidden, the buttons are clickable and the inputs are focusable. A true success
 * flag is followed by a second parse for the driver's fullName and orgId. When both are present
 * and non-empty, the user name, password hash and both values are saved to loginPrefs,
 * MainActivity is started and the login screen closes. A false flag shows the server's msg or a
 * default.
 */
package com.talvalia.merryto.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talvalia.merryto.parser.BaseResponseParser;
import com.talvalia.merryto.parser.DriverInfoParser;
import com.talvalia.merryto.util.ToastUtils;

import java.util.Map;

class LoginResponseCallback extends RequestCallBack<String> {

    final LoginClickListener clickListener;

    LoginResponseCallback(LoginClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        try {
            clickListener.activity.loadingImage.setVisibility(View.GONE);
            clickListener.activity.loadingImage.clearAnimation();
            clickListener.activity.loginButton.setClickable(true);
            clickListener.activity.forgetPasswordView.setClickable(true);
            clickListener.activity.usernameInput.setFocusable(true);
            clickListener.activity.usernameInput.setFocusableInTouchMode(true);
            // Focus goes to the phone field and then to the password field, so the cursor ends in
            // the password field.
            clickListener.activity.usernameInput.requestFocus();
            clickListener.activity.usernameInput.requestFocusFromTouch();
            clickListener.activity.passwordInput.setFocusable(true);
            clickListener.activity.passwordInput.setFocusableInTouchMode(true);
            clickListener.activity.passwordInput.requestFocus();
            clickListener.activity.passwordInput.requestFocusFromTouch();
            ToastUtils.showToast(clickListener.activity, "请求超时!");
        } catch (Exception e) {
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        try {
            clickListener.activity.loadingImage.setVisibility(View.GONE);
            clickListener.activity.loadingImage.clearAnimation();
            clickListener.activity.loginButton.setClickable(true);
            clickListener.activity.forgetPasswordView.setClickable(true);
            clickListener.activity.usernameInput.setFocusable(true);
            clickListener.activity.usernameInput.setFocusableInTouchMode(true);
            clickListener.activity.usernameInput.requestFocus();
            clickListener.activity.usernameInput.requestFocusFromTouch();
            clickListener.activity.passwordInput.setFocusable(true);
            clickListener.activity.passwordInput.setFocusableInTouchMode(true);
            clickListener.activity.passwordInput.requestFocus();
            clickListener.activity.passwordInput.requestFocusFromTouch();

            // The same body is parsed twice: here only for success and msg, and below for the
            // driver fields.
            Map<String, Object> map = BaseResponseParser.parseBaseResponse(response.result);
            Object success = map.get("success");
            if (success != null) {
                if ((Boolean) success) {
                    Map<String, Object> driverMap = DriverInfoParser.parseDriverInfo(response.result);
                    Object fullName = driverMap.get("fullName");
                    Object orgId = driverMap.get("orgId");
                    // Both values are required. A success reply with, for example, an empty orgId
                    // does nothing more: there is no toast, no saved data, and the user stays on
                    // the unlocked login form.
                    if (fullName != null && orgId != null) {
                        String fullNameStr = fullName.toString();
                        String orgIdStr = orgId.toString();
                        if (fullNameStr != null && !fullNameStr.equals("") && orgIdStr != null && !orgIdStr.equals("")) {
                            // 用户登录成功
                            SharedPreferences.Editor editor = clickListener.activity.loginPrefs.edit();
                            // The MD5 hash is saved under "passwordToMD5", never the plain
                            // password.
                            editor.putString("userName", clickListener.activity.savedUserName);
                            editor.putString("passwordToMD5", clickListener.activity.passwordMd5);
                            editor.putString("fullName", fullNameStr);
                            editor.putString("orgId", orgIdStr);
                            // commit writes synchronously, so the values are stored before
                            // MainActivity is launched.
                            editor.commit(); // 提交
                            Intent intent_main = new Intent();
                            intent_main.setClass(clickListener.activity,
                                    MainActivity.class);
                            Bundle bundle = new Bundle();
                            // MainActivity is started with a "notification" extra of 1.
                            bundle.putInt("notification", 1);
                            intent_main.putExtras(bundle);
                            clickListener.activity.startActivity(intent_main);
                            // Finishing removes the login screen, so leaving MainActivity does not
                            // return to it.
                            clickListener.activity.finish(); // 关闭此Activity
                        }
                    }
                } else {
                    // The default says login failed and asks the user to retry later.
                    String msg = "登录失败，请稍后重试！";
                    if (map.get("msg") != null) {
                        msg = map.get("msg").toString();
                    }
                    ToastUtils.showToast(clickListener.activity, msg);
                }
            }

        } catch (Exception e) {
            try {
                // Errors from parsing, casting or the steps above show a network-instability
                // message using the application context.
                ToastUtils.showToast(clickListener.activity.getApplicationContext(), "网络不稳定，请重试!");
            } catch (Exception ex) {
            }
        }
    }
}
