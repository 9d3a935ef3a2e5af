/*
 * Handles the first step of recovering or setting a password: asks the server to send a
 * verification code to a phone number, then checks the typed code with the server. onCreate reads
 * the phone number and a "flag" mode from the intent; mode 0 leaves the number editable and forces
 * the keyboard open, while any other mode locks the number and changes the title. Both buttons
 * validate their inputs, show the loading animation, lock the inputs and post to their own
 * endpoint. Results go to FindPasswordSendCodeCallback or FindPasswordVerifyCallback, each given
 * this activity. startCountdown runs CountdownTimerTask once a second against the same activity,
 * with countdown as the shared value.
 */
package com.talvalia.merryto.ui.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.talvalia.merryto.R;
import com.talvalia.merryto.customwidget.ClearEditText;
import com.talvalia.merryto.customwidget.ServerConfig;
import com.talvalia.merryto.util.NetworkUtils;
import com.talvalia.merryto.util.PhoneValidator;
import com.talvalia.merryto.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

public class FindPasswordActivity extends Activity {
	@ViewInject(R.id.et_findPassword_username)
	EditText usernameEdit;
	@ViewInject(R.id.iv_findPassword_loding)
	ImageView loadingView;
	@ViewInject(R.id.tv_findPassword_check)
	TextView checkTextView;
	@ViewInject(R.id.bt_findPassword_check)
	Button checkButton;
	@ViewInject(R.id.et_findPassword_numCheck)
	ClearEditText checkCodeEdit;//验证码
	
	@ViewInject(R.id.tv_common)
	private TextView titleView;
	
	/**
	 * Taken from the "flag" extra; Bundle.getInt gives 0 when the key is missing, which selects
	 * the editable-number mode.
	 */
	private int mode;
	private String userName;

	/**
	 * 启动定时器
	 */
	Timer timer;
	TimerTask countdownTask;
	/**
	 * Created while the activity is constructed on the main thread, so anything posted through it
	 * runs where views may be changed.
	 */
	Handler handler = new Handler();
	/**
	 * Starts at 90 and is shared with CountdownTimerTask; nothing in this class sets it back.
	 */
	int countdown = 90;
	private Animation animation;
	
	/*
	 * service
	 */
	private String achieveCodeUrl = ServerConfig.baseUrl+"/mobile/achieveCheckCode.do?";//获取验证码
	private String validateCodeUrl = ServerConfig.baseUrl+"/mobile/validateCheckCode.do?";//验证验证码
	
	
	/**
	 * Each call makes a new Timer whose task runs immediately (delay 0) and then every 1000 ms.
	 */
	public void startCountdown() {
		timer = new Timer();
		countdownTask = new CountdownTimerTask(this);
		//1000为时间间隔。也就是1秒执行一次
		timer.schedule(countdownTask, 0, 1000);
	}

	public void click(View view){
		switch (view.getId()) {
		case R.id.tv_common_back://返回
			//设置输入法隐藏
			try{
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}catch (Exception e) {
			}
			//退出
			finish();
			break;
		case R.id.tv_findPassword_check://获取验证码
			//判断网络
			boolean netAvailable = NetworkUtils.isNetworkAvailable(this);
			//判断用户名是否为空
			if (TextUtils.isEmpty(usernameEdit.getText())) {
				ToastUtils.showToast(this, "手机号不能为空");
			}else if(!PhoneValidator.isValidPhone(usernameEdit.getText().toString())){//判断手机号是否合格
				ToastUtils.showToast(this, "手机号类型错误，请正确输入");
			}else if(!netAvailable){
				ToastUtils.showToast(this, "您尚未开启网络，请打开网络");
			}else{
				//显示魔术棒
				try {
					loadingView.setVisibility(View.VISIBLE);
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						loadingView.setBackgroundDrawable(getResources().getDrawable(R.drawable.waiting_up));
					}else {
						loadingView.setBackground(getResources().getDrawable(R.drawable.waiting_up));
					}
					animation = AnimationUtils.loadAnimation(FindPasswordActivity.this, R.anim.animation);
					loadingView.startAnimation(animation);
				} catch (Exception e) {
				}
				//获取验证码
				usernameEdit.setFocusable(false);
				checkCodeEdit.setFocusable(false);
				checkTextView.setClickable(false);
				checkButton.setClickable(false);
				
				RequestParams params = new RequestParams();
				params.addBodyParameter("mobile", usernameEdit.getText().toString());
				params.addBodyParameter("isNotReceive", "YES");
				HttpUtils httpUtils = new HttpUtils(10000);
				httpUtils.send(HttpMethod.POST, achieveCodeUrl, params, new FindPasswordSendCodeCallback(FindPasswordActivity.this));
			}
			break;
		case R.id.bt_findPassword_check://下一步
			//判断网络
			boolean verifyNetAvailable = NetworkUtils.isNetworkAvailable(this);
			//判断用户名是否为空
			if (TextUtils.isEmpty(usernameEdit.getText())) {
				ToastUtils.showToast(this, "手机号不能为空");
				return;
			}else if (TextUtils.isEmpty(checkCodeEdit.getText())) {
				// The code field shakes as well as showing the toast, pointing at the missing
				// input.
				checkCodeEdit.startShake();
				ToastUtils.showToast(this, "验证码不能为空");
				return;
			}else if(!verifyNetAvailable){
				ToastUtils.showToast(this, "您尚未开启网络，请打开网络");
				return;
			}
			//设置输入法隐藏
			try{
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}catch (Exception e) {
			}
			//显示查找魔术棒
			try {
				loadingView.setVisibility(View.VISIBLE);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					loadingView.setBackgroundDrawable(getResources().getDrawable(R.drawable.waiting_up));
				}else {
					loadingView.setBackground(getResources().getDrawable(R.drawable.waiting_up));
				}
				animation = AnimationUtils.loadAnimation(FindPasswordActivity.this, R.anim.animation);
				loadingView.startAnimation(animation);
			} catch (Exception e) {
			}
			//验证验证码
			usernameEdit.setFocusable(false);
			checkCodeEdit.setFocusable(false);
			checkTextView.setClickable(false);
			checkButton.setClickable(false);
			
			RequestParams verifyParams = new RequestParams();
			verifyParams.addBodyParameter("mobile", usernameEdit.getText().toString());
			verifyParams.addBodyParameter("checkCode", checkCodeEdit.getText().toString());
			HttpUtils verifyHttpUtils = new HttpUtils(10000);
			verifyHttpUtils.send(HttpMethod.POST, validateCodeUrl, verifyParams, new FindPasswordVerifyCallback(FindPasswordActivity.this));
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		
		ViewUtils.inject(this);
		
		//获得传过来的数据加载
		userName = getIntent().getExtras().getString("userName");
		// mode 0 is the default when the launching intent has no "flag" extra.
		mode = getIntent().getExtras().getInt("flag");
		usernameEdit.setText(userName);
		
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (mode == 0) {
			usernameEdit.setEnabled(true);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}else {
			usernameEdit.setEnabled(false);
			titleView.setText("设置密码");
			View view = getWindow().peekDecorView();
			// This early in onCreate the decor view or its window token may not exist yet, so the
			// keyboard is hidden only when both are present.
			if (view != null && view.getWindowToken() != null) {  
			    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);  
			}
		}
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.find_password, menu);
		// Returning false keeps the inflated menu from being shown.
		return false;
	}
}
