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

import com.a.a.a_2;
import com.a.a.d_2;
import com.talvalia.merryto.R;
import com.talvalia.merryto.customwidget.DimenConstants;
import com.talvalia.merryto.customwidget.ServerConfig;
import com.talvalia.merryto.util.NetworkUtils;
import com.talvalia.merryto.util.ToastUtils;

public class WaitCompletedActivity extends Activity {

	@com.a.a.f.a.d(a = R.id.tv_item_listView_type)
	TextView orderTypeView;
	@com.a.a.f.a.d(a = R.id.tv_common_wait_getlayout_waitGrab_serverType)
	TextView serverTypeView;
	@com.a.a.f.a.d(a = R.id.tv_item_listView_Grabtime)
	TextView grabTimeView;
	@com.a.a.f.a.d(a = R.id.tv_item_listView_num)
	TextView orderNumView;
	@com.a.a.f.a.d(a = R.id.tv_item_listView_sendName)
	TextView sendNameView;
	@com.a.a.f.a.d(a = R.id.tv_item_listView_sendMobile)
	TextView sendMobileView;
	@com.a.a.f.a.d(a = R.id.tv_item_listView_sendArea)
	TextView sendAreaView;
	@com.a.a.f.a.d(a = R.id.tv_item_listView_sendAddress)
	TextView sendAddressView;
	@com.a.a.f.a.d(a = R.id.tv_item_listView_receiverName)
	TextView receiverNameView;
	@com.a.a.f.a.d(a = R.id.tv_item_listView_receiverMobile)
	TextView receiverMobileView;
	@com.a.a.f.a.d(a = R.id.tv_item_listView_receiverArea)
	TextView receiverAreaView;
	@com.a.a.f.a.d(a = R.id.tv_item_listView_receiverAddress)
	TextView receiverAddressView;
	@com.a.a.f.a.d(a = R.id.tv_item_listView_rekmark)
	TextView remarkView;
	@com.a.a.f.a.d(a = R.id.tv_item_listView_cargoWeight)
	TextView cargoWeightView;
	@com.a.a.f.a.d(a = R.id.tv_item_listView_totalFee)
	TextView totalFeeView;
	@com.a.a.f.a.d(a = R.id.tv_item_listView_mileage)
	TextView mileageView;
	@com.a.a.f.a.d(a = R.id.tv_common_wait_getlayout_waitGrab_additionMoney)
	TextView additionMoneyView;
	@com.a.a.f.a.d(a = R.id.wait_completed_loding)
	ImageView loadingImage;

	@com.a.a.f.a.d(a = R.id.ll_shiPei_remark)
	private LinearLayout remarkLayout;
	@com.a.a.f.a.d(a = R.id.ll_shiPei_serverType)
	private LinearLayout serverTypeLayout;
	@com.a.a.f.a.d(a = R.id.ll_shiPei_millege)
	private LinearLayout mileageLayout;
	@com.a.a.f.a.d(a = R.id.ll_shiPei_weight)
	private LinearLayout cargoWeightLayout;
	@com.a.a.f.a.d(a = R.id.ll_shiPei_additionMoney)
	private LinearLayout additionMoneyLayout;
	@com.a.a.f.a.d(a = R.id.ll_shiPei_totalMoney)
	private LinearLayout totalMoneyLayout;

	private String userName;
	private String password;
	private String orderId;

	private Animation loadingAnimation;

	private String detailUrl = ServerConfig.baseUrl
			+ "/mobile/queryOrderDetail.do?";

	/**
	 * 设置详细订单不同布局的宽高
	 *
	 */
	public void applyLayoutParams() {
		LinearLayout.LayoutParams relativelayoutparams = new LinearLayout.LayoutParams(
				(int) (DimenConstants.paddingValue * (1.00f)),
				(int) (DimenConstants.marginValue * (0.06f)));
		remarkLayout.setLayoutParams(relativelayoutparams);
		serverTypeLayout.setLayoutParams(relativelayoutparams);
		mileageLayout.setLayoutParams(relativelayoutparams);
		cargoWeightLayout.setLayoutParams(relativelayoutparams);
		additionMoneyLayout.setLayoutParams(relativelayoutparams);
		totalMoneyLayout.setLayoutParams(relativelayoutparams);
	}

	public void queryOrderDetail() {
		com.a.a.c.f params = new com.a.a.c.f();
		params.a("user.userName", userName);
		params.a("user.password", password);
		params.a("orderId", orderId);

		a_2 client = new a_2(10 * 1000);
		client.a(com.a.a.c.b.d.POST, detailUrl, params,
				new WaitCompletedCallback(WaitCompletedActivity.this));
	}

	/**
	 * 点击事件
	 *
	 * @param view
	 */
	public void click_Completed_Button(View view) {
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
			ToastUtils.showToast(WaitCompletedActivity.this, "您尚未开启网络，请打开网络");
		} else {
			//注入控件
			d_2.a(this);

			//开启加载动画
			try {
				//显示加载的动画图片
				loadingImage.setVisibility(View.VISIBLE);
				//加载图片资源
				if (Build.VERSION.SDK_INT < 16) {
					loadingImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.waiting_up));
				} else {
					loadingImage.setBackground(getResources().getDrawable(R.drawable.waiting_up));
				}
				//加载动画
				loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.animation);
				loadingImage.startAnimation(loadingAnimation);
			} catch (Exception e) {
			}

			SharedPreferences prefs = getSharedPreferences("logininfo",
					MODE_PRIVATE);
			userName = prefs.getString("userName", "");
			password = prefs.getString("passwordToMD5", "");
			Bundle bundle = getIntent().getExtras();
			orderId = bundle.getString("id");
			applyLayoutParams();
			queryOrderDetail();
		}
	}
}
