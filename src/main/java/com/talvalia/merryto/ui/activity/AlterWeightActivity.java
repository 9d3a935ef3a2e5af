/*
 * Lets the user change an order's cargo weight and post it to the order-update endpoint. onCreate
 * fills the field from the "weight" extra, reads the order id from the intent and the user name
 * and password from the "logininfo" preferences, and attaches AlterWeightWatcher. The complete
 * button hides the keyboard, rejects an empty or "0" weight with a toast, and otherwise starts the
 * loading animation and sends the weight. AlterWeightCallback, given this activity, handles the
 * reply.
 */
package com.talvalia.merryto.ui.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.talvalia.merryto.util.ToastUtils;

public class AlterWeightActivity extends Activity{
	@ViewInject(R.id.tv_alterWeight_comple)
	TextView completeView;
	@ViewInject(R.id.et_alterWeight_weight)
	private ClearEditText weightEdit;
	@ViewInject(R.id.wait_alterweight_loding)
	ImageView loadingView;
	
	private String userName;
	private String password;
	private String orderId;
	/**
	 * Replaced by a newly loaded rotation every time a submission is accepted.
	 */
	private Animation animation;
	
	private String updateOrderUrl = ServerConfig.baseUrl+"/mobile/updateOrder.do?";//修改订单信息
	
	
	/**
	 * 文字输入监听
	 */
	public void watchInput(ClearEditText clearEditText){
		clearEditText.addTextChangedListener(new AlterWeightWatcher(AlterWeightActivity.this));
	}
	
	
	/**
	 * Back and complete are the only ids handled; everything else reaches the empty default.
	 */
	public void clickAlterWeight(View view){
		switch (view.getId()) {
		case R.id.iv_alterWeight_back://返回按钮
			//设置输入法隐藏
			try{
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// getCurrentFocus() can be null; catching the exception keeps the back button
				// working.
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}catch (Exception e) {
			}
			finish();
			break;
		case R.id.tv_alterWeight_comple://完成按钮
			//设置输入法隐藏
			try{
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}catch (Exception e) {
			}
			
			// Only an empty field or the exact text "0" is rejected; other text such as "00" or
			// "0.5" passes this check and is sent as typed.
			if (TextUtils.isEmpty(weightEdit.getText())||"0".equals(weightEdit.getText().toString())) {
				ToastUtils.showToast(AlterWeightActivity.this, "重量必须大于等于1");
				// Leaving here, before the loading image is shown, keeps the screen idle after a
				// rejected entry.
				return;
			}
			//设置进度条
			try {
				loadingView.setVisibility(View.VISIBLE);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					loadingView.setBackgroundDrawable(getResources().getDrawable(R.drawable.waiting_up));
				}else {
					loadingView.setBackground(getResources().getDrawable(R.drawable.waiting_up));
				}
				animation = AnimationUtils.loadAnimation(AlterWeightActivity.this, R.anim.animation);
				loadingView.startAnimation(animation);
			} catch (Exception e) {
			}
			
			//向服务器提交
			RequestParams updateOrderParams = new RequestParams();
			updateOrderParams.addBodyParameter("user.userName", userName);
			updateOrderParams.addBodyParameter("user.password", password);
			updateOrderParams.addBodyParameter("order.id", orderId);
			updateOrderParams.addBodyParameter("order.cargoWeight", weightEdit.getText().toString());
			// Connection timeout of 10000 ms; the request goes out without any other change to the
			// typed weight.
			HttpUtils updateOrderHttpUtils = new HttpUtils(10000);
			updateOrderHttpUtils.send(HttpMethod.POST, updateOrderUrl, updateOrderParams, new AlterWeightCallback(AlterWeightActivity.this));
			break;
		
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_weight);
		
		ViewUtils.inject(this);
		
		//获得传递过来的数据
		Bundle bundle = getIntent().getExtras();
		// The "weight" extra has to be non-null, since the next call uses its length to put the
		// cursor at the end, e.g. "12" gives position 2.
		weightEdit.setText(bundle.getString("weight"));
		//设置edittext的字体的位置
		weightEdit.setSelection(bundle.getString("weight").length());
		orderId = bundle.getString("orderId");
		SharedPreferences prefs = getSharedPreferences("logininfo", MODE_PRIVATE);
		userName = prefs.getString("userName","");
		password = prefs.getString("passwordToMD5","");
		//监听输入
		watchInput(weightEdit);
		
	}
}
