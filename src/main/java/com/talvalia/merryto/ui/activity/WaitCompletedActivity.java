/*
 * Shows the details of one order. The order id comes from the "id" intent extra, and the stored
 * user name and MD5 password are read from "logininfo". When the network is available, onCreate
 * injects the views, starts a looping loading image and sizes six detail rows. It then posts to
 * queryOrderDetail.do. WaitCompletedCallback receives the reply and is handed this activity, so it
 * can reach the text views and the loading image. When offline, only a toast is shown and the view
 * fields are never injected.
 */
package com.talvalia.merryto.ui.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.talvalia.merryto.R;
import com.talvalia.merryto.customwidget.DimenConstants;
import com.talvalia.merryto.customwidget.ServerConfig;
import com.talvalia.merryto.util.NetworkUtils;
import com.talvalia.merryto.util.ToastUtils;

public class WaitCompletedActivity extends Activity {

	@ViewInject(R.id.tv_item_listView_type)
	TextView orderTypeView;
	@ViewInject(R.id.tv_common_wait_getlayout_waitGrab_serverType)
	TextView serverTypeView;
	@ViewInject(R.id.tv_item_listView_Grabtime)
	TextView grabTimeView;
	@ViewInject(R.id.tv_item_listView_num)
	TextView orderNumView;
	@ViewInject(R.id.tv_item_listView_sendName)
	TextView sendNameView;
	@ViewInject(R.id.tv_item_listView_sendMobile)
	TextView sendMobileView;
	@ViewInject(R.id.tv_item_listView_sendArea)
	TextView sendAreaView;
	@ViewInject(R.id.tv_item_listView_sendAddress)
	TextView sendAddressView;
	@ViewInject(R.id.tv_item_listView_receiverName)
	TextView receiverNameView;
	@ViewInject(R.id.tv_item_listView_receiverMobile)
	TextView receiverMobileView;
	@ViewInject(R.id.tv_item_listView_receiverArea)
	TextView receiverAreaView;
	@ViewInject(R.id.tv_item_listView_receiverAddress)
	TextView receiverAddressView;
	@ViewInject(R.id.tv_item_listView_rekmark)
	TextView remarkView;
	@ViewInject(R.id.tv_item_listView_cargoWeight)
	TextView cargoWeightView;
	@ViewInject(R.id.tv_item_listView_totalFee)
	TextView totalFeeView;
	@ViewInject(R.id.tv_item_listView_mileage)
	TextView mileageView;
	@ViewInject(R.id.tv_common_wait_getlayout_waitGrab_additionMoney)
	TextView additionMoneyView;
	@ViewInject(R.id.wait_completed_loding)
	ImageView loadingImage;

	@ViewInject(R.id.ll_shiPei_remark)
	private LinearLayout remarkLayout;
	@ViewInject(R.id.ll_shiPei_serverType)
	private LinearLayout serverTypeLayout;
	@ViewInject(R.id.ll_shiPei_millege)
	private LinearLayout mileageLayout;
	@ViewInject(R.id.ll_shiPei_weight)
	private LinearLayout cargoWeightLayout;
	@ViewInject(R.id.ll_shiPei_additionMoney)
	private LinearLayout additionMoneyLayout;
	@ViewInject(R.id.ll_shiPei_totalMoney)
	private LinearLayout totalMoneyLayout;

	private String userName;
	private String password;
	private String orderId;

	private Animation loadingAnimation;

	/**
	 * Built at construction from ServerConfig.baseUrl; queryOrderDetail posts to it.
	 */
	private String detailUrl = ServerConfig.baseUrl
			+ "/mobile/queryOrderDetail.do?";

	/**
	 * 设置详细订单不同布局的宽高
	 *
	 */
	public void applyLayoutParams() {
		// One LayoutParams object is shared by all six rows: full screen width and 6% of screen
		// height, truncated to int. On a 1080x1920 screen that gives 1080 by 115 pixels. The sizes
		// come from DimenConstants, which LoginActivity fills in at start-up.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(int) (DimenConstants.screenWidth * (1.00f)),
				(int) (DimenConstants.screenHeight * (0.06f)));
		remarkLayout.setLayoutParams(layoutParams);
		serverTypeLayout.setLayoutParams(layoutParams);
		mileageLayout.setLayoutParams(layoutParams);
		cargoWeightLayout.setLayoutParams(layoutParams);
		additionMoneyLayout.setLayoutParams(layoutParams);
		totalMoneyLayout.setLayoutParams(layoutParams);
	}

	public void queryOrderDetail() {
		RequestParams params = new RequestParams();
		// Credentials are sent as stored in "logininfo". The password is the MD5 string saved
		// there, not plain text.
		params.addBodyParameter("user.userName", userName);
		params.addBodyParameter("user.password", password);
		params.addBodyParameter("orderId", orderId);

		// 10 * 1000 gives HttpUtils a 10-second timeout.
		HttpUtils client = new HttpUtils(10 * 1000);
		client.send(HttpMethod.POST, detailUrl, params,
				new WaitCompletedCallback(WaitCompletedActivity.this));
	}

	/**
	 * 点击事件
	 *
	 * @param view
	 */
	public void click_Completed_Button(View view) {
		// Reads only the clicked view's id, so it works even on the offline path, where no fields
		// were injected.
		switch (view.getId()) {
			case R.id.iv_completed_back:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_completed);
		//判断网络是否可用
		if (!NetworkUtils.isNetworkAvailable(this)) {
			// No request is sent and the loading image is never started; the screen keeps its bare
			// layout.
			ToastUtils.showToast(WaitCompletedActivity.this, "您尚未开启网络，请打开网络");
		} else {
			//注入控件
			ViewUtils.inject(this);

			//开启加载动画
			try {
				//显示加载的动画图片
				loadingImage.setVisibility(View.VISIBLE);
				//加载图片资源
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					loadingImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.waiting_up));
				} else {
					loadingImage.setBackground(getResources().getDrawable(R.drawable.waiting_up));
				}
				//加载动画
				loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.animation);
				loadingImage.startAnimation(loadingAnimation);
			} catch (Exception e) {
			}

			// Missing keys read as empty strings, and those empty values are sent as they are.
			SharedPreferences prefs = getSharedPreferences("logininfo",
					MODE_PRIVATE);
			userName = prefs.getString("userName", "");
			password = prefs.getString("passwordToMD5", "");
			Bundle bundle = getIntent().getExtras();
			// The order id travels under the "id" key; a launching intent without it leaves
			// orderId null in the request.
			orderId = bundle.getString("id");
			applyLayoutParams();
			// Layout sizing happens before the request, so the rows already have their final size
			// when the callback fills them.
			queryOrderDetail();
		}
	}
}
