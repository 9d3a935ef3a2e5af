/*
 * Validates the login form and sends the login request. The checks run in a fixed order and stop
 * at the first failure: empty phone, empty password, password length, phone format, then network.
 * When all pass, it hides the keyboard, starts a spinning loading image and locks the form. It
 * then stores the credentials on the activity and POSTs them to loginUrl. LoginResponseCallback
 * unlocks the form on either outcome.
 */
package com.talvalia.merryto.ui.activity;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.talvalia.merryto.R;
import com.talvalia.merryto.util.Md5Utils;
import com.talvalia.merryto.util.NetworkUtils;
import com.talvalia.merryto.util.PhoneValidator;
import com.talvalia.merryto.util.ToastUtils;

class LoginClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // An empty phone field shakes that field and stops here; the password is not checked.
        if (TextUtils.isEmpty(activity.usernameInput.getText())) {
            activity.usernameInput.startShake();
            ToastUtils.showToast(activity, "手机号不能为空");
        } else if (TextUtils.isEmpty(activity.passwordInput.getText())) {
            activity.passwordInput.startShake();
            ToastUtils.showToast(activity, "密码不能为空");
        } else if (activity.passwordInput.getText().toString().length() < 6
                || activity.passwordInput.getText().toString().length() > 20) {
            // Lengths from 6 to 20 inclusive pass: a 5-character password lands here, 6 and 20
            // pass, and 21 lands here.
            activity.passwordInput.startShake();
            ToastUtils.showToast(activity, "密码长度不合法，必须为6-20位");
        } else {
            // Network state is read before the phone check, but when both fail the phone-format
            // error is the one reported.
            boolean isConnected = NetworkUtils.isNetworkAvailable(activity);
            if (!PhoneValidator.isValidPhone(activity.usernameInput
                    .getText().toString())) {
                ToastUtils.showToast(activity, "手机号类型错误，请正确输入");
            } else if (!isConnected) {
                ToastUtils.showToast(activity, "您尚未开启网络，请打开网络");
            } else {
                // 登录时收起软键盘
                try {
                    // getCurrentFocus can return null when nothing has focus. The exception is
                    // then swallowed and login continues.
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(
                            activity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                }
                try {
                    activity.loadingImage.setVisibility(View.VISIBLE);
                    // 加载加载动画
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        // setBackground only exists from API 16 (JELLY_BEAN), so older devices
                        // take this branch with setBackgroundDrawable.
                        activity.loadingImage.setBackgroundDrawable(activity.getResources()
                                .getDrawable(R.drawable.waiting_up));
                    } else {
                        activity.loadingImage.setBackground(activity.getResources().getDrawable(
                                R.drawable.waiting_up));
                    }
                    activity.loadingAnimation = AnimationUtils.loadAnimation(
                            activity, R.anim.animation);
                    activity.loadingImage.startAnimation(activity.loadingAnimation);
                } catch (Exception e) {
                }
                // The form is locked so a second tap cannot send a duplicate request while this
                // one is pending.
                activity.loginButton.setClickable(false);
                activity.forgetPasswordView.setClickable(false);
                activity.usernameInput.setFocusable(false);
                activity.passwordInput.setFocusable(false);
                activity.savedUserName = activity.usernameInput.getText()
                        .toString();
                activity.savedPassword = activity.passwordInput.getText()
                        .toString();
                // Only the MD5 hash is sent and later persisted; the plain text stays in
                // savedPassword on the activity.
                activity.passwordMd5 = Md5Utils.md5(activity.savedPassword);
                RequestParams params = new RequestParams();
                params.addBodyParameter("user.userName", activity.savedUserName);
                params.addBodyParameter("user.password", activity.passwordMd5);
                // 10000 is given to HttpUtils as its timeout, and a timeout arrives at the
                // callback's onFailure.
                final HttpUtils httpClient = new HttpUtils(10000);
                // The callback receives this listener and reaches the activity through its
                // activity field.
                httpClient.send(HttpMethod.POST, activity.loginUrl,
                        params, new LoginResponseCallback(this));
            }
        }
    }
}
