/*
 * Lets the user change an order's extra fee and send it to the server's order-update endpoint.
 * onCreate reads the order id and current fee from the launching intent, and the saved user name
 * and password from the "logininfo" preferences, then attaches a text watcher to the field. The
 * complete button hides the keyboard, shows a spinning loading image and posts the fee with those
 * credentials. The response goes to AlterAdditionMoneyCallback, which is given this activity.
 * onCreate must have run before any click so the order and credential fields are filled.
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

public class AlterAdditionMoneyActivity extends Activity{
	@ViewInject(R.id.tv_alterAdditionMoney_comple)
	TextView completeView;
	@ViewInject(R.id.et_alterAdditionMoney_additionMoney)
	private ClearEditText additionMoneyEdit;
	@ViewInject(R.id.wait_alterAddition_loding)
	ImageView loadingView;
	
	private String userName;
	private String password;
	private String orderId;
	
	/**
	 * Built once per instance from ServerConfig.baseUrl; all request values travel as POST body
	 * parameters, not in the query string.
	 */
	private String updateOrderUrl = ServerConfig.baseUrl+"/mobile/updateOrder.do?";//修改订单信息
	

	/**
	 * 文字输入监听
	 */
	public void watchInput(ClearEditText clearEditText){
		clearEditText.addTextChangedListener(new AlterAdditionMoneyWatcher(AlterAdditionMoneyActivity.this));
	}
	
	
	/**
	 * Dispatches on the clicked view's id; any id other than the back and complete views falls to
	 * default and does nothing.
	 */
	public void clickAlterAdditionMoney(View view){
		switch (view.getId()) {
		case R.id.iv_alterAdditionMoney_back://返回按钮
			//设置输入法隐藏
			try{
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// getCurrentFocus() returns null when no view holds focus; the empty catch absorbs
				// that so finish() still runs.
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}catch (Exception e) {
			}
			
			finish();
			break;
		case R.id.tv_alterAdditionMoney_comple://完成按钮
			//设置输入法隐藏
			try{
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}catch (Exception e) {
			}
			//显示进度条
			try {
				loadingView.setVisibility(View.VISIBLE);
				// setBackground only exists from API 16 (JELLY_BEAN), so older devices take the
				// deprecated setBackgroundDrawable path.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					loadingView.setBackgroundDrawable(getResources().getDrawable(R.drawable.waiting_up));
				}else {
					loadingView.setBackground(getResources().getDrawable(R.drawable.waiting_up));
				}
				Animation rotate = AnimationUtils.loadAnimation(AlterAdditionMoneyActivity.this, R.anim.animation);
				loadingView.startAnimation(rotate);
			} catch (Exception e) {
			}
			
			//修改附加费用
			String addition = additionMoneyEdit.getText().toString();
			RequestParams updateOrderParams = new RequestParams();
			updateOrderParams.addBodyParameter("user.userName", userName);
			updateOrderParams.addBodyParameter("user.password", password);
			updateOrderParams.addBodyParameter("order.id", orderId);
			// An empty field is sent as "0" rather than as an empty value, e.g. clearing "15"
			// submits otherFee=0; any other text is sent exactly as typed.
			if ("".equals(addition)) {
				updateOrderParams.addBodyParameter("order.otherFee", "0");
			}else {
				updateOrderParams.addBodyParameter("order.otherFee", addition);
			}
			// 10000 is the connection timeout in milliseconds; nothing in this method hides the
			// loading image once the request is sent.
			HttpUtils updateOrderHttpUtils = new HttpUtils(10000);
			updateOrderHttpUtils.send(HttpMethod.POST, updateOrderUrl, updateOrderParams, new AlterAdditionMoneyCallback(AlterAdditionMoneyActivity.this));
			
			break;
		
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_addition_money);
		
		ViewUtils.inject(this);
		
		//获得传递过来的数据
		Bundle bundle = getIntent().getExtras();
		// The "additionMoney" extra must be non-null, because its length() places the cursor at
		// the end of the text, e.g. "15" puts the caret at 2.
		orderId = bundle.getString("orderId");
		// Missing preference entries come back as empty strings and are posted as they are.
		SharedPreferences prefs = getSharedPreferences("logininfo", MODE_PRIVATE);
		userName = prefs.getString("userName","");
		password = prefs.getString("passwordToMD5","");
		
		//初始化附加费用界面
		additionMoneyEdit.setText(bundle.getString("additionMoney"));
		//设置edittext的字体的位置
		additionMoneyEdit.setSelection(bundle.getString("additionMoney").length());
		//监听输入
		watchInput(additionMoneyEdit);
		
	}
}
