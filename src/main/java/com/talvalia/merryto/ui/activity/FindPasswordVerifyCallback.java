/*
 * Handles the reply to verification-code checking on the find-password screen. Both outcomes
 * remove the spinner and unlock the inputs and buttons. A true success flag opens
 * SetPasswordActivity with the phone number and code. A false flag shows the server's msg or a
 * default, and an exception during handling shows a network-instability toast.
 */
package com.talvalia.merryto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talvalia.merryto.parser.BaseResponseParser;
import com.talvalia.merryto.util.ToastUtils;

import java.util.Map;

class FindPasswordVerifyCallback extends RequestCallBack<String> {

    final FindPasswordActivity activity;

    FindPasswordVerifyCallback(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        try {
            activity.loadingView.setVisibility(View.GONE);
            activity.loadingView.clearAnimation();
            // The code field is focused last, so the cursor ends there.
            activity.usernameEdit.setFocusable(true);
            activity.usernameEdit.setFocusableInTouchMode(true);
            activity.usernameEdit.requestFocus();
            activity.usernameEdit.requestFocusFromTouch();
            activity.checkCodeEdit.setFocusable(true);
            activity.checkCodeEdit.setFocusableInTouchMode(true);
            activity.checkCodeEdit.requestFocus();
            activity.checkCodeEdit.requestFocusFromTouch();
            activity.checkTextView.setClickable(true);
            activity.checkButton.setClickable(true);
            ToastUtils.showToast(activity, "请求超时！");
        } catch (Exception e) {
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        try {
            activity.loadingView.setVisibility(View.GONE);
            activity.loadingView.clearAnimation();
            activity.usernameEdit.setFocusable(true);
            activity.usernameEdit.setFocusableInTouchMode(true);
            activity.usernameEdit.requestFocus();
            activity.usernameEdit.requestFocusFromTouch();
            activity.checkCodeEdit.setFocusable(true);
            activity.checkCodeEdit.setFocusableInTouchMode(true);
            activity.checkCodeEdit.requestFocus();
            activity.checkCodeEdit.requestFocusFromTouch();
            activity.checkTextView.setClickable(true);
            activity.checkButton.setClickable(true);
            Map<String, Object> map = BaseResponseParser.parseBaseResponse(response.result);
            // A reply without a success key only unlocks the form.
            Object success = map.get("success");
            if (success != null) {
                if ((Boolean) success) {
                    // This screen is not finished here, and SetPasswordActivity is started on top
                    // of it.
                    Intent intent = new Intent(activity, SetPasswordActivity.class);
                    Bundle bundle = new Bundle();
                    // The phone and the code are read from the fields when the reply arrives, not
                    // taken from the request that was sent.
                    bundle.putString("userPhone", activity.usernameEdit.getText().toString());
                    bundle.putString("verificationCode",
                            activity.checkCodeEdit.getText().toString());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else {
                    // The default says verification failed and asks the user to retry later.
                    String msg = "验证失败，请稍后重试！";
                    if (map.get("msg") != null) {
                        msg = map.get("msg").toString();
                    }
                    ToastUtils.showToast(activity, msg);
                }
            }
        } catch (Exception e) {
            try {
                // The application context is used for this toast, and any error while showing it
                // is swallowed.
                ToastUtils.showToast(activity.getApplicationContext(), "网络不稳定，请重试!");
            } catch (Exception ex) {
            }
        }
    }
}
