package com.talvalia.merryto.ui.activity;

import android.view.View;

import com.a.a.b.b;
import com.a.a.c.h;
import com.a.a.c.a.d;
import com.talvalia.merryto.parser.BaseResponseParser;
import com.talvalia.merryto.util.ToastUtils;

import java.util.Map;

class FindPasswordSendCodeCallback extends d<String> {

    final FindPasswordActivity activity;

    FindPasswordSendCodeCallback(FindPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b error, String msg) {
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
            ToastUtils.showToast(activity, "请求超时！");
        } catch (Exception e) {
        }
    }

    @Override
    public void a(h<String> response) {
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
            Map<String, Object> map = BaseResponseParser.parseBaseResponse(response.a);
            Object obj = map.get("success");
            if (obj != null) {
                if ((Boolean) obj) {
                    activity.startCountdown();
                } else {
                    String msg = "获取验证码失败，请重试！";
                    if (map.get("msg") != null) {
                        msg = map.get("msg").toString();
                    }
                    ToastUtils.showToast(activity, msg);
                }
            }
        } catch (Exception e) {
            try {
                ToastUtils.showToast(activity, "请求超时！");
            } catch (Exception ex) {
            }
        }
    }
}
