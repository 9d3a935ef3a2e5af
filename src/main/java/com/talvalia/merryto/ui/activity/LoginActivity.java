/*
 * Opening screen that either skips straight to MainActivity or shows the login form. onCreate
 * reads "userName" and "passwordToMD5" from the private "logininfo" preferences. If both are
 * non-empty it starts MyLocationServer, opens MainActivity with notification=1 and finishes.
 * Otherwise it shows the form and starts the same service. It also marks service and location as
 * enabled on the shared ExampleApplication and binds the button listeners. The screen size is
 * written into DimenConstants before either branch, so later screens that size layouts from it
 * rely on this activity having run. Back stops the location service, and the resume and pause
 * hooks are forwarded to JPush.
 */
package com.talvalia.merryto.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.talvalia.merryto.MyApplication.ExampleApplication;
import com.talvalia.merryto.R;
import com.talvalia.merryto.customwidget.ClearEditText;
import com.talvalia.merryto.customwidget.DimenConstants;
import com.talvalia.merryto.customwidget.ServerConfig;
import com.talvalia.merryto.service.MyLocationServer;
import com.talvalia.merryto.util.NetworkUtils;
import com.talvalia.merryto.util.ToastUtils;

public class LoginActivity extends Activity {

	@ViewInject(R.id.customEt_login_username)
	ClearEditText usernameInput;
	@ViewInject(R.id.customEt_login_pass)
	ClearEditText passwordInput;
	@ViewInject(R.id.bt_login)
	Button loginButton;
    @ViewInject(R.id.tv_login_forgetpass)
    TextView forgetPasswordView;
    @ViewInject(R.id.iv_login_loding)
    ImageView loadingImage;

	String savedUserName;
	String savedPassword;
	String passwordMd5;
	SharedPreferences loginPrefs;

	Animation loadingAnimation;
	
	/**
	 * Concatenated once when the activity is constructed, so it takes whatever
	 * ServerConfig.baseUrl holds at that moment.
	 */
	String loginUrl = ServerConfig.baseUrl + "/mobile/login.do?";

	private ExampleApplication app;

    /**
     * Reads the injected button and text view, so it must run after ViewUtils.inject. Calling it
     * earlier would hit null fields.
     */
    public void bindClickListeners() {
        loginButton.setOnClickListener(new LoginClickListener(this));
        forgetPasswordView.setOnClickListener(new FindPasswordClickListener(this));
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Shared with MainActivity and WaitCompletedActivity, which read the same keys from this
		// file.
		loginPrefs = getSharedPreferences("logininfo", MODE_PRIVATE);
		String savedUserName = loginPrefs.getString("userName", "");
        String savedPass = loginPrefs.getString("passwordToMD5", "");

		//获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		DimenConstants.screenWidth = screenWidth;
		DimenConstants.screenHeight = screenHeight;
		app = (ExampleApplication) getApplication();

		// Both values must be non-empty for auto-login. If only one was saved, for example a user
		// name with an empty hash, the login form is shown.
		if (savedUserName != null && !savedUserName.equals("") && savedPass != null && !savedPass.equals("")) {
            //已保存用户名和密码时，直接进入业务主页面
            startService(new Intent(this, MyLocationServer.class));
            Intent intent = new Intent();
            intent.setClass(LoginActivity.this, MainActivity.class);
            Bundle bundle = new Bundle();
            // MainActivity treats 1 as a request to keep existing notifications; a missing key
            // reads as 0, and MainActivity then clears them.
            bundle.putInt("notification", 1);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
		} else {
			//延迟2秒显示登录界面
            if(app.isServiceEnabled()) {
                try {
                    // The two-second pause runs before setContentView, so nothing new is drawn
                    // meanwhile. It only happens when isServiceEnabled() is already true, and this
                    // branch sets it true further down.
                    Thread.sleep(1000 * 2);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The layout must be set before injection, or the @ViewInject fields stay null.
            setContentView(R.layout.activity_login);
            //注入各视图控件
            ViewUtils.inject(this);
			//判断网络是否可用
			if (!NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
				ToastUtils.showToast(LoginActivity.this, "您尚未开启网络，请打开网络");
			}
			// The service is started even when the network check above failed; only a toast warns
			// the user.
			startService(new Intent(LoginActivity.this, MyLocationServer.class));
            //启用位置服务和开启位置采集
            app.setServiceEnabled(true);
            app.setLocationEnabled(true);
			//绑定button的点击事件
			bindClickListeners();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Returning true consumes the back key, so the default handling is skipped after the
		// service is stopped and the activity finished.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			//退出应用时，先关闭GPS定位服务
			stopService(new Intent(LoginActivity.this, MyLocationServer.class));
			//退出GPS定位
			app.setLocationEnabled(false);
			finish();
		return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		try {
			super.onResume();
			JPushInterface.onResume(LoginActivity.this);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		try {
			super.onPause();
			JPushInterface.onPause(LoginActivity.this);
		} catch (Exception e) {
		}
	}

}
