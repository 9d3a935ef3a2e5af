/*
 * Lets the user edit an order's remark and post it to the order-update endpoint. onCreate fills
 * the field from the "remark" extra, takes the order id from the intent and the user name and
 * password from the "logininfo" preferences, then attaches AlterRemarkWatcher. Pressing complete
 * hides the keyboard, starts the loading animation and sends the remark with those credentials.
 * AlterRemarkCallback, given this activity, receives the server's answer.
 */
package com.talvalia.merryto.ui.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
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

public class AlterRemarkActivity extends Activity{
	@ViewInject(R.id.tv_alterRemark_comple)
	TextView completeView;
	@ViewInject(R.id.et_alterRemark_remark)
	private ClearEditText remarkEdit;
	@ViewInject(R.id.wait_alterRemark_loding)
	ImageView loadingView;
	
	/**
	 * Kept as a field after onCreate, although only onCreate reads from it.
	 */
	private SharedPreferences prefs;
	private String userName;
	private String password;
	private String orderId;
	
	/**
	 * Holds the most recently loaded rotation; it is loaded again on each complete click.
	 */
	private Animation animation;
	
	private String updateOrderUrl = ServerConfig.baseUrl+"/mobile/updateOrder.do?";//修改订单信息
	
	
	/**
	 * 文字输入监听
	 */
	public void watchInput(ClearEditText clearEditText){
		clearEditText.addTextChangedListener(new AlterRemarkWatcher(AlterRemarkActivity.this));
	}
	
	
	/**
	 * Only the back and complete ids do anything; every other id hits the empty default.
	 */
	public void clickAlterRemark(View view){
		switch (view.getId()) {
		case R.id.iv_alterRemark_back://返回按钮
			//设置输入法隐藏
			try{
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// With no focused view getCurrentFocus() is null; the catch swallows that so the
				// screen still closes.
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}catch (Exception e) {
			}
			finish();
			break;
		case R.id.tv_alterRemark_comple://完成按钮
			//设置输入法隐藏
			try{
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}catch (Exception e) {
			}
			//显示进度条
			try {
				loadingView.setVisibility(View.VISIBLE);
				// API 16 added setBackground; below it the deprecated setBackgroundDrawable sets
				// the same drawable.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					loadingView.setBackgroundDrawable(getResources().getDrawable(R.drawable.waiting_up));
				}else {
					loadingView.setBackground(getResources().getDrawable(R.drawable.waiting_up));
				}
				animation = AnimationUtils.loadAnimation(AlterRemarkActivity.this, R.anim.animation);
				loadingView.startAnimation(animation);
			} catch (Exception e) {
			}
			
			//向服务器提交
			RequestParams updateOrderParams = new RequestParams();
			updateOrderParams.addBodyParameter("user.userName", userName);
			updateOrderParams.addBodyParameter("user.password", password);
			updateOrderParams.addBodyParameter("order.id", orderId);
			// The remark is sent as typed with no emptiness check, so an empty field posts an
			// empty remark under the key "order.rekmark".
			updateOrderParams.addBodyParameter("order.rekmark", remarkEdit.getText().toString());
			HttpUtils updateOrderHttpUtils = new HttpUtils(10000);
			updateOrderHttpUtils.send(HttpMethod.POST, updateOrderUrl, updateOrderParams, new AlterRemarkCallback(AlterRemarkActivity.this));
			break;
		
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_remark);
		
		ViewUtils.inject(this);
		
		//获得传递过来的数据
		Bundle bundle = getIntent().getExtras();
		// Must be non-null, because its length() moves the cursor to the end, e.g. "fragile" puts
		// the caret at 7.
		String remarkString = bundle.getString("remark");
		
		//初始化备注界面
		remarkEdit.setText(remarkString);
		//设置edittext的字体的位置
		remarkEdit.setSelection(remarkString.length());
		//获得orderId
		orderId = bundle.getString("orderId");
		//获得用户名密码
		prefs = this.getSharedPreferences("logininfo", MODE_PRIVATE);
		userName = prefs.getString("userName","");
		password = prefs.getString("passwordToMD5","");
		//监听输入
		watchInput(remarkEdit);
		
	}
}
