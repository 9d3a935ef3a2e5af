/*
 * Handles the reply to a verification-code request on the find-password screen. Every path first
 * undoes the busy state: it removes the spinner, makes both inputs focusable again and makes the
 * code label and the button clickable. A true success flag starts the resend countdown. A false
 * flag shows the server's msg, or a default when msg is absent.
 */
package com.talvalia.merryto.ui.activity;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talvalia.merryto.parser.BaseResponseParser;
import com.talvalia.merryto.util.ToastUtils;

import java.util.Map;

class FindPasswordSendCodeCallback extends RequestCallBack<String> {

    final FindPasswordActivity activity;

    FindPasswordSendCodeCallback(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        try {
            activity.loadingView.setVisibility(View.GONE);
            activity.loadingView.clearAnimation();
            // Focus is requested on the phone field and then on the code field, so the cursor ends
            // in the code field.
            activity.usernameEdit.setFocusable(true);
            activity.usernameEdit.setFocusableInTouchMode(true);
            activity.usernameEdit.requestFocus();
            activity.usernameEdit.requestFocusFromTouch();
            activity.checkCodeEdit.setFocusable(true);
            activity.checkCodeEdit.setFocusableInTouchMode(true);
            activity.checkCodeEdit.requestFocus();
            activity.checkCodeEdit.requestFocusFromTouch();
            // This is re-enabled here, and the first countdown tick disables it again until the
            // countdown ends.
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
            Object success = map.get("success");
            if (success != null) {
                if ((Boolean) success) {
                    // This runs only after the UI was restored above, so the countdown's
                    // unclickable state is not overwritten.
                    activity.startCountdown();
                } else {
                    // The default text, shown when the server omits msg, says that getting the
                    // code failed and asks the user to retry.
                    String msg = "获取验证码失败，请重试！";
                    if (map.get("msg") != null) {
                        msg = map.get("msg").toString();
                    }
                    ToastUtils.showToast(activity, msg);
                }
            }
        } catch (Exception e) {
            try {
                // A parse or cast error is reported with the same timeout text as a network
                // failure.
                ToastUtils.showToast(activity, "请求超时！");
            } catch (Exception ex) {
            }
        }
    }
}
