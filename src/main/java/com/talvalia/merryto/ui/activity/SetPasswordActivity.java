/*
 * Second step of password recovery: takes a phone number and verification code from the launching
 * intent, collects a new password twice and submits it. click validates the two fields in a fixed
 * order and stops at the first failure with a toast, shaking the failing field where one is
 * singled out. Once everything passes and the network is up, the password is MD5-hashed and posted
 * with the phone and code to setNewPassword.do. SetPasswordResponseHandler gets the reply. The
 * inputs and button are locked before sending, so a second submit cannot be made while the request
 * is in flight.
 */
package com.talvalia.merryto.ui.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.talvalia.merryto.R;
import com.talvalia.merryto.customwidget.ClearEditText;
import com.talvalia.merryto.customwidget.ServerConfig;
import com.talvalia.merryto.util.Md5Utils;
import com.talvalia.merryto.util.NetworkUtils;
import com.talvalia.merryto.util.ToastUtils;

public class SetPasswordActivity extends Activity {

	@ViewInject(R.id.et_setPassword_newPass)
	ClearEditText newPasswordInput;
	@ViewInject(R.id.et_setPassword_decidedPass)
	ClearEditText confirmPasswordInput;
	@ViewInject(R.id.iv_setPassword_loding)
	ImageView loadingImage;
	@ViewInject(R.id.bt_setPassword_check)
	Button checkButton;

	private String userPhone;
	private String verificationCode;
	private String newPassword;
	private String md5Password;

	private Animation loadingAnimation;

	SharedPreferences prefs;
	NotificationManager notificationManager;

	private String setPasswordUrl = ServerConfig.baseUrl + "/mobile/setNewPassword.do?";

	/**
	 * 单击事件
	 *
	 * @param view
	 */
	public void click(View view) {
		// Dispatches on the clicked view id: the back control hides the keyboard and finishes, and
		// the check button runs validation and submission.
		switch (view.getId()) {
			case R.id.tv_common_back:
				//返回时隐藏软键盘
				try {
					// getCurrentFocus() may return null when no view has focus; the surrounding
					// catch absorbs that so finish() still runs.
					InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					manager.hideSoftInputFromWindow(SetPasswordActivity.this
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {
				}
				finish();
				break;
			case R.id.bt_setPassword_check:
				//判断输入的两次密码是否无效
				if (TextUtils.isEmpty(newPasswordInput.getText())) {
					// Checks run in order: new password empty, confirmation empty, mismatch, new
					// password length, then confirmation length. A mismatch only shows a toast and
					// shakes neither field.
					newPasswordInput.startShake();
					ToastUtils.showToast(SetPasswordActivity.this, "新密码不能为空");
				} else if (TextUtils
						.isEmpty(confirmPasswordInput.getText())) {
					confirmPasswordInput.startShake();
					ToastUtils.showToast(SetPasswordActivity.this, "确定新密码不能为空");
				} else if (!newPasswordInput.getText().toString()
						.equals(confirmPasswordInput.getText().toString())) {
					ToastUtils.showToast(SetPasswordActivity.this, "两次填写的密码不一致");
				} else if (newPasswordInput.getText().toString().length() < 6 || newPasswordInput.getText().toString().length() > 20) {
					newPasswordInput.startShake();
					ToastUtils.showToast(SetPasswordActivity.this, "密码长度不合法，必须为6-20位");
				} else if (confirmPasswordInput.getText().toString().length() < 6 || confirmPasswordInput.getText().toString().length() > 20) {
					confirmPasswordInput.startShake();
					ToastUtils.showToast(SetPasswordActivity.this, "密码长度不合法，必须为6-20位");
				} else if (!TextUtils.isEmpty(newPasswordInput.getText())
						&& !TextUtils.isEmpty(confirmPasswordInput.getText())
						&& newPasswordInput.getText().toString()
						.equals(confirmPasswordInput.getText().toString())) {
					//判断网络是否可用
					if (!NetworkUtils.isNetworkAvailable(SetPasswordActivity.this)) {
						// When offline, no input is locked, so the user can retry immediately.
						ToastUtils.showToast(SetPasswordActivity.this, "您尚未开启网络，请打开网络");
					} else {
						try {
							//软键盘收起
							InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							manager.hideSoftInputFromWindow(SetPasswordActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						} catch (Exception e) {
						}
						//开启加载动画
						try {
							//显示加载的动画图片
							loadingImage.setVisibility(View.VISIBLE);
							//加载图片资源
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
								// setBackground exists only from Jelly Bean (API 16), so older
								// devices use setBackgroundDrawable for the same image.
								loadingImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.waiting_up));
							} else {
								loadingImage.setBackground(getResources().getDrawable(R.drawable.waiting_up));
							}
							//加载动画
							loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.animation);
							loadingImage.startAnimation(loadingAnimation);
						} catch (Exception e) {
						}
						// Fields and button stay locked after this point; nothing in this class
						// unlocks them, so that is left to the response handler.
						newPasswordInput.setFocusable(false);
						confirmPasswordInput.setFocusable(false);
						//Button不可操作
						checkButton.setClickable(false);

						//取出新密码
						newPassword = newPasswordInput.getText().toString();
						//md5加密
						md5Password = Md5Utils.md5(newPassword);

						// Only the MD5 of the new password is sent, alongside the phone number and
						// code from the intent.
						com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
						params.put("user.userName", userPhone);
						params.put("user.password", md5Password);
						params.put("checkCode", verificationCode);
						com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
						client.post(setPasswordUrl, params, new SetPasswordResponseHandler(SetPasswordActivity.this));
					}
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);
		ViewUtils.inject(this);

		//取出传入的手机号和验证码
		Bundle bundle = getIntent().getExtras();
		// Both extras must be supplied by the launching screen; without them the request fields
		// would be null.
		userPhone = bundle.getString("userPhone");
		verificationCode = bundle.getString("verificationCode");
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
