/*
 * Shows four delivery-speed rows with a check mark on the current one, and sends a new choice to
 * the server as soon as a row is tapped. loadServerType reads the current type label and order id
 * from the launching intent and the user name and password from the "logininfo" preferences. Each
 * row click moves the check mark, starts the loading animation and hands a fixed service code to
 * OrderUpdater.updateOrder, along with the loading view, both contexts and the saved intent. The
 * activity does no HTTP work itself; the request and its result are left to OrderUpdater.
 * loadServerType must run after view injection because it changes the injected check-mark views.
 */
package com.talvalia.merryto.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.talvalia.merryto.R;
import com.talvalia.merryto.customwidget.ServerConfig;
import com.talvalia.merryto.util.OrderUpdater;

public class AlterServerTypeActivity extends Activity{
	@ViewInject(R.id.iv_alterjishida)
	private ImageView instantArriveView;
	@ViewInject(R.id.iv_alterbanrida)
	private ImageView halfDayArriveView;
	@ViewInject(R.id.iv_alterdangrida)
	private ImageView sameDayArriveView;
	@ViewInject(R.id.iv_altercishida)
	private ImageView nextDayArriveView;
	@ViewInject(R.id.wait_alterserverType_loding)
	private ImageView loadingView;
	/**
	 * Reassigned with a freshly loaded rotation on every row tap.
	 */
	private Animation animation;
	
	private String userName;
	private String password;
	private String orderId;
	
	private String updateOrderUrl = ServerConfig.baseUrl+"/mobile/updateOrder.do?";//修改订单信息
	/**
	 * Saved by loadServerType and passed unchanged to OrderUpdater with every submission.
	 */
	private Intent intent;
	
	/**
	 * 设置选中的配送方式的图标可见性
	 */
	public void loadServerType(){
		
		intent = getIntent();
		Bundle bundle = intent.getExtras();
		String serverType = bundle.getString("serverType");
		// Exactly one check mark is shown only when the label equals one of the four labels; any
		// other value, or a null one, leaves all four hidden.
		if ("即时达".equals(serverType)) {
			instantArriveView.setVisibility(View.VISIBLE);
		}else if ("半日达".equals(serverType)) {
			halfDayArriveView.setVisibility(View.VISIBLE);
		}else if ("当日达".equals(serverType)) {
			sameDayArriveView.setVisibility(View.VISIBLE);
		}else if ("次日达".equals(serverType)) {
			nextDayArriveView.setVisibility(View.VISIBLE);
		}
		
		//获得orderId
		orderId = bundle.getString("orderId");
		//获得用户名密码
		SharedPreferences prefs = getSharedPreferences("logininfo", MODE_PRIVATE);
		userName = prefs.getString("userName","");
		password = prefs.getString("passwordToMD5","");
		
	}
	
	/**
	 * There is no default branch, so clicks from any other id are ignored.
	 */
	public void clickAlterServerType(View view){
		switch (view.getId()) {
		case R.id.iv_alterServerType_back://返回
			finish();
			break;
		// Each row shows its own check mark and hides the other three before the request, so just
		// one selection is visible even while the server has not replied.
		case R.id.ll_alterServerType_jishida://即时达
			//打开选中标志
			instantArriveView.setVisibility(View.VISIBLE);
			halfDayArriveView.setVisibility(View.GONE);
			sameDayArriveView.setVisibility(View.GONE);
			nextDayArriveView.setVisibility(View.GONE);
			try {
				loadingView.setVisibility(View.VISIBLE);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					loadingView.setBackgroundDrawable(getResources().getDrawable(R.drawable.waiting_up));
				}else {
					loadingView.setBackground(getResources().getDrawable(R.drawable.waiting_up));
				}
				animation = AnimationUtils.loadAnimation(AlterServerTypeActivity.this, R.anim.animation);
				loadingView.startAnimation(animation);
				
			} catch (Exception e) {
			}
			//向服务器提交
			OrderUpdater.updateOrder(9999, userName, password, orderId, "SERVICE_AT_ONCE_ARRIVE", loadingView, getApplicationContext(), this, intent);
			break;
		case R.id.ll_alterServerType_banrida://半日达
			//打开选中标志
			instantArriveView.setVisibility(View.GONE);
			halfDayArriveView.setVisibility(View.VISIBLE);
			sameDayArriveView.setVisibility(View.GONE);
			nextDayArriveView.setVisibility(View.GONE);
			try {
				loadingView.setVisibility(View.VISIBLE);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					loadingView.setBackgroundDrawable(getResources().getDrawable(R.drawable.waiting_up));
				}else {
					loadingView.setBackground(getResources().getDrawable(R.drawable.waiting_up));
				}
				animation = AnimationUtils.loadAnimation(AlterServerTypeActivity.this, R.anim.animation);
				loadingView.startAnimation(animation);
				
			} catch (Exception e) {
			}
			//向服务器提交
			OrderUpdater.updateOrder(9999, userName, password, orderId, "SERVICE_HALF_DAY_ARRIVE", loadingView, getApplicationContext(), this, intent);
			break;
		case R.id.ll_alterServerType_dangrida://当日达
			//打开选中标志
			instantArriveView.setVisibility(View.GONE);
			halfDayArriveView.setVisibility(View.GONE);
			sameDayArriveView.setVisibility(View.VISIBLE);
			nextDayArriveView.setVisibility(View.GONE);
			try {
				loadingView.setVisibility(View.VISIBLE);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					loadingView.setBackgroundDrawable(getResources().getDrawable(R.drawable.waiting_up));
				}else {
					loadingView.setBackground(getResources().getDrawable(R.drawable.waiting_up));
				}
				animation = AnimationUtils.loadAnimation(AlterServerTypeActivity.this, R.anim.animation);
				loadingView.startAnimation(animation);
				
			} catch (Exception e) {
			}
			//向服务器提交
			OrderUpdater.updateOrder(9999, userName, password, orderId, "SERVICE_SAME_DAY_ARRIVE", loadingView, getApplicationContext(), this, intent);
			break;
		case R.id.ll_alterServerType_cirida://次日达
			//打开选中标志
			instantArriveView.setVisibility(View.GONE);
			halfDayArriveView.setVisibility(View.GONE);
			sameDayArriveView.setVisibility(View.GONE);
			nextDayArriveView.setVisibility(View.VISIBLE);
			try {
				loadingView.setVisibility(View.VISIBLE);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					loadingView.setBackgroundDrawable(getResources().getDrawable(R.drawable.waiting_up));
				}else {
					loadingView.setBackground(getResources().getDrawable(R.drawable.waiting_up));
				}
				animation = AnimationUtils.loadAnimation(AlterServerTypeActivity.this, R.anim.animation);
				loadingView.startAnimation(animation);
				
			} catch (Exception e) {
			}
			//向服务器提交
			OrderUpdater.updateOrder(9999, userName, password, orderId, "SERVICE_MORROW_ARRIVE", loadingView, getApplicationContext(), this, intent);
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Layout and injection have to happen before loadServerType, which writes to the injected
		// image views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alter_server_type);
		ViewUtils.inject(this);
		
		//加载配送方式信息
		loadServerType();
		
	}
}
