/*
 * Shows the details of one pending order and lets the user edit parts of it, call either party, or
 * start a WeChat payment. onCreate checks the network, binds the annotated views, starts a loading
 * animation and calls init. init reads the saved login from the "logininfo" preferences and the
 * order id from the "id" intent extra, sizes the rows and posts the detail query; the reply goes
 * to HandleOrderDetailCallback. Clicks either open a phone popup or start an edit screen with its
 * own request code, and onActivityResult copies the edited values back into the views. Static
 * flags in AppState are shared with other screens, and on leaving, those flags decide whether the
 * list in TaskFragment.handleFragment is reloaded.
 */
package com.talvalia.merryto.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.talvalia.merryto.R;
import com.talvalia.merryto.customwidget.DimenConstants;
import com.talvalia.merryto.customwidget.ServerConfig;
import com.talvalia.merryto.fragment.TaskFragment;
import com.talvalia.merryto.fragment.WaitHandleFragment;
import com.talvalia.merryto.util.AppState;
import com.talvalia.merryto.util.NetworkUtils;
import com.talvalia.merryto.util.ToastUtils;

import java.util.Map;

/**
 * 待处理订单详情显示页面
 * */
public class WaitHandleActivity extends Activity {

	// 订单id
	String orderId;
	/**
	 * Bound by ViewUtils.inject in onCreate; in the code shown it only receives the shared row
	 * size from setupLayoutParams.
	 */
	@ViewInject(R.id.ll_common_shiPeiTotalMoney)
	private LinearLayout shiPeiTotalMoneyRow;
	@ViewInject(R.id.ll_common_shiPeiMillege)
	private LinearLayout shiPeiMileageLayout;

	/**
	 * Package-private, like most view fields here, so other classes in this package can reach it;
	 * the animation is started on it in onCreate.
	 */
	@ViewInject(R.id.wait_handle_loding)
	ImageView loadingImage;

	// 用户名, 用户密码md5
	String userName, passwordMd5;

	// 动画用变量
	private Animation animation;

	/**
	 * Bound to the same view id as senderPhoneAltText, so both fields refer to one view; its text
	 * is copied into the phone popup.
	 */
	@ViewInject(R.id.tv_common_wait_getlayout_waitHandle_sendMobile)
	TextView sendPhoneText;
	/**
	 * Bound to the same view id as receiverPhoneAltText; its text is copied into the phone popup.
	 */
	@ViewInject(R.id.tv_common_wait_getlayout_waitHandle_receiverMobile)
	TextView receiverPhoneText;
	@ViewInject(R.id.bt_wait_handle)
	TextView handleButton;
	/**
	 * Its background drawable is chosen from the service-type label in onActivityResult.
	 */
	@ViewInject(R.id.tv_waitHandle_type)
	TextView serviceTypeText;
	@ViewInject(R.id.tv_displayTime)
	TextView displayTimeText;
	@ViewInject(R.id.tv_waitHandle_number)
	TextView numberText;
	@ViewInject(R.id.tv_waitHandle_name)
	TextView nameText;

	// 发货人: 电话, 区域, 地址
	@ViewInject(R.id.tv_common_wait_getlayout_waitHandle_sendMobile)
	TextView senderPhoneAltText;
	@ViewInject(R.id.tv_common_wait_getlayout_waitHandle_sendArea)
	TextView senderAreaText;
	@ViewInject(R.id.tv_common_wait_getlayout_waitHandle_sendAddress)
	TextView senderAddressText;

	// 收货人: 姓名, 电话, 区域, 地址
	@ViewInject(R.id.tv_common_wait_getlayout_waitHandle_receiverName)
	TextView receiverNameText;
	@ViewInject(R.id.tv_common_wait_getlayout_waitHandle_receiverMobile)
	TextView receiverPhoneAltText;
	@ViewInject(R.id.tv_common_wait_getlayout_waitHandle_receiverArea)
	TextView receiverAreaText;
	@ViewInject(R.id.tv_common_wait_getlayout_waitHandle_receiverAddress)
	TextView receiverAddressText;

	// 备注, 服务类型, 商品重量, 附加费, 路程
	@ViewInject(R.id.tv_common_wait_getlayout_waitHandle_remark)
	TextView remarkText;
	@ViewInject(R.id.tv_common_wait_getlayout_waitHandle_serverType)
	TextView serverTypeTextView;
	@ViewInject(R.id.tv_common_wait_getlayout_waitHandle_weight)
	TextView weightText;
	@ViewInject(R.id.tv_common_wait_getlayout_waitHandle_additionMoney)
	TextView additionMoneyText;
	@ViewInject(R.id.tv_common_wait_getlayout_waitHandle_money)
	TextView moneyText;
	@ViewInject(R.id.tv_common_wait_getlayout_waitHandle_mileage)
	TextView mileageText;
	@ViewInject(R.id.tv_common_wait_getlayout_waitHandle_wxPayStatus)
	TextView wxPayStatusText;

	@ViewInject(R.id.iv_remark)
	ImageView remarkIcon;
	@ViewInject(R.id.iv_serverType)
	ImageView serverTypeIcon;
	@ViewInject(R.id.iv_weight)
	ImageView weightIcon;
	@ViewInject(R.id.iv_additionMoney)
	ImageView additionMoneyIcon;
	@ViewInject(R.id.iv_testmileage)
	ImageView mileageIcon;

	@ViewInject(R.id.ll_commom_remark)
	LinearLayout remarkRow;
	@ViewInject(R.id.ll_commom_serverType)
	LinearLayout serverTypeRow;
	@ViewInject(R.id.alter_weight)
	LinearLayout weightRow;
	@ViewInject(R.id.alter_additionMoney)
	LinearLayout additionMoneyRow;

	// 电话弹窗
	PopupWindow popupWindow;

	// 微信支付请求
	com.tencent.mm.sdk.openapi.IWXAPI wxApi;
	/**
	 * Created in init and filled field by field in applyPayParams, so applyPayParams requires init
	 * to have run first.
	 */
	private com.tencent.mm.sdk.modelpay.PayReq payRequest;

	// 订单详情
	Map<String, Object> orderDetail;

	// 风火轮
	ProgressDialog progressDialog;

	// 访问地址
	String signInUrl = ServerConfig.baseUrl + "/mobile/signIn.do?";
	/**
	 * Ends in "?"; the request still sends its parameters in the POST body.
	 */
	private String toWechatPayUrl = ServerConfig.baseUrl
			+ "/mobile/toWechatPay.do?";
	/**
	 * Used by loadOrderDetail.
	 */
	private String queryOrderUrl = ServerConfig.baseUrl
			+ "/mobile/queryOrderDetail.do?";
	String confirmOrderUrl = ServerConfig.baseUrl
			+ "/mobile/confirmOrder.do?";

	// 按比例设置各行的布局尺寸
	public void setupLayoutParams() {
		// Width is screenWidth and height is 6% of screenHeight, in pixels and truncated by the
		// cast, so a screenHeight of 1010 gives rows 60 px high. One params object is shared by all
		// six rows, so changing it later changes every row.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(int) (1.0f * DimenConstants.screenWidth),
				(int) (0.06f * DimenConstants.screenHeight));
		remarkRow.setLayoutParams(layoutParams);
		serverTypeRow.setLayoutParams(layoutParams);
		shiPeiMileageLayout.setLayoutParams(layoutParams);
		weightRow.setLayoutParams(layoutParams);
		additionMoneyRow.setLayoutParams(layoutParams);
		shiPeiTotalMoneyRow.setLayoutParams(layoutParams);
	}

	// 加载订单详情
	public void loadOrderDetail() {
		// Depends on userName, passwordMd5 and orderId, which init sets just before calling this.
		RequestParams params = new RequestParams();
		params.addBodyParameter("user.userName", userName);
		params.addBodyParameter("user.password", passwordMd5);
		params.addBodyParameter("orderId", orderId);
		// The 10000 passed to HttpUtils is the timeout in milliseconds (10 seconds); the reply is
		// handed to HandleOrderDetailCallback together with this activity.
		new HttpUtils(10000)
				.send(HttpMethod.POST, queryOrderUrl, params, new HandleOrderDetailCallback(this));
	}

	// 加载数据
	public void init() {
		// Created without an app id; the id arrives later from the server and is registered in
		// applyPayParams.
		wxApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this, null);
		payRequest = new com.tencent.mm.sdk.modelpay.PayReq();
		SharedPreferences loginInfo = getSharedPreferences("logininfo",
				Context.MODE_PRIVATE);
		// Missing keys yield empty strings, which are sent unchanged in the detail request.
		userName = loginInfo.getString("userName", "");
		passwordMd5 = loginInfo.getString("passwordToMD5", "");
		Bundle bundle = getIntent().getExtras();
		// The intent must carry extras holding the order id under "id".
		orderId = bundle.getString("id");
		// Published in AppState so code outside this activity can read which order is being paid.
		AppState.payOrderId = orderId;
		// Must follow view injection in onCreate, because it sets sizes on the injected rows.
		setupLayoutParams();
		loadOrderDetail();
	}

	// 发货人电话点击事件
	public void bindSendPhoneClick(TextView sendPhoneView) {
		sendPhoneView.setOnClickListener(new SendPhoneClickListener(this));
	}

	// 收货人电话点击事件
	public void bindReceivePhoneClick(TextView receivePhoneView) {
		receivePhoneView.setOnClickListener(new ReceivePhoneClickListener(this));
	}

	// 取消按钮点击事件
	public void bindPopupCancelClick(TextView cancelPhoneView) {
		cancelPhoneView.setOnClickListener(new DismissDialogListener(this));
	}



	// 点击事件
	public void click_Handle_Button(View view) {
		// One click handler for several views; the clicked view's id picks the action, and any
		// other id does nothing.
		switch (view.getId()) {
		case R.id.iv_handle_back:
			// finish() only schedules closing, so the refresh below still runs during this call.
			WaitHandleActivity.this.finish();
			if (AppState.orderConfirmed) {
				refreshTaskList();
				// Clearing the flag limits this to one refresh until orderConfirmed is set again.
				AppState.orderConfirmed = false;
			}

			break;

		case R.id.iv_common_wait_handle:
			// The popup is inflated again on every click, and the phone texts are read at click
			// time, so they reflect the most recently loaded detail.
			View viewPop = getLayoutInflater().inflate(
					R.layout.wait_handle_popupwindow, null);
			final TextView sendPhoneView = (TextView) viewPop
					.findViewById(R.id.tv_popupwindow_sendPhone);
			final TextView receivePhoneView = (TextView) viewPop
					.findViewById(R.id.tv_popupwindow_getPhone);
			TextView cancelPhoneView = (TextView) viewPop
					.findViewById(R.id.tv_popupwindow_cancel);
			sendPhoneView.setText("发货人电话: " + sendPhoneText.getText());
			receivePhoneView.setText("收货人电话: " + receiverPhoneText.getText());
			bindSendPhoneClick(sendPhoneView);
			bindReceivePhoneClick(receivePhoneView);
			bindPopupCancelClick(cancelPhoneView);
			popupWindow = new PopupWindow(viewPop,
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				return;
			}
			// An outside touch closes the popup only when it has a background, which is why an
			// empty BitmapDrawable is set; being focusable also lets it receive the back key.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			// Anchored to the bottom of the window and raised 15 px.
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 15);
			break;

		// Each edit screen receives the value currently shown plus orderId and is started with its
		// own request code: remark 6, weight 66, extra fee 666, service type 6666.
		// onActivityResult pairs these with result codes 9, 99, 999 and 9999.
		case R.id.ll_commom_remark:
			Intent remarkIntent = new Intent(WaitHandleActivity.this,
					AlterRemarkActivity.class);
			Bundle remarkBundle = new Bundle();
			remarkBundle.putString("remark", remarkText.getText().toString());
			remarkBundle.putString("orderId", orderId);
			remarkIntent.putExtras(remarkBundle);
			startActivityForResult(remarkIntent, 6);
			break;

		case R.id.ll_commom_serverType:
			Intent serviceTypeIntent = new Intent(WaitHandleActivity.this,
					AlterServerTypeActivity.class);
			Bundle serviceTypeBundle = new Bundle();
			serviceTypeBundle.putString("serverType", serverTypeTextView
					.getText().toString());
			serviceTypeBundle.putString("orderId", orderId);
			serviceTypeIntent.putExtras(serviceTypeBundle);
			startActivityForResult(serviceTypeIntent, 6666);
			break;

		case R.id.alter_weight:
			Intent weightIntent = new Intent(WaitHandleActivity.this,
					AlterWeightActivity.class);
			Bundle weightBundle = new Bundle();
			weightBundle.putString("weight", weightText.getText().toString());
			weightBundle.putString("orderId", orderId);
			weightIntent.putExtras(weightBundle);
			startActivityForResult(weightIntent, 66);
			break;

		case R.id.alter_additionMoney:
			Intent additionMoneyIntent = new Intent(WaitHandleActivity.this,
					AlterAdditionMoneyActivity.class);
			Bundle additionMoneyBundle = new Bundle();
			additionMoneyBundle.putString("additionMoney", additionMoneyText
					.getText().toString());
			additionMoneyBundle.putString("orderId", orderId);
			additionMoneyIntent.putExtras(additionMoneyBundle);
			startActivityForResult(additionMoneyIntent, 666);
			break;

		default:
			break;
		}
	}

	// 请求微信支付参数
	public void requestWechatPay() {
		// Only the order id is sent here, without the login fields; the prepay reply goes to
		// PrepayCallback.
		RequestParams params = new RequestParams();
		params.addBodyParameter("order.id", orderId);
		new HttpUtils(10000)
				.send(HttpMethod.POST, toWechatPayUrl, params, new PrepayCallback(this));
	}

	// 设置点击监听
	public void bindSignInClick(TextView signInButton) {
		signInButton.setOnClickListener(new HandleDialogListener(this));
	}

	// 刷新待处理列表
	public void refreshTaskList() {
		// Any exception, for example when TaskFragment.handleFragment has not been set, is caught,
		// so leaving the screen continues regardless.
		try {
			WaitHandleFragment handleFragment = TaskFragment.handleFragment;
			String url = handleFragment.getQueryUrl();
			int pageIndex = 1;
			handleFragment.setPageNo(pageIndex);
			// The query URL must end where a page number can be appended: with page 1 the request
			// becomes url + "1&pager.pageSize=10", which reloads the first ten orders before the
			// list scrolls to the top.
			handleFragment.fetchOrders(url + pageIndex + "&pager.pageSize=10");
			handleFragment.getListView().setSelectionFromTop(0, 0);
		} catch (Exception e) {
		}
	}

	// 设置点击监听
	public void bindPayClick(TextView payButton) {
		payButton.setOnClickListener(new PayClickListener(this));
	}

	// 设置点击监听
	public void bindConfirmOrderClick(TextView confirmButton) {
		confirmButton.setOnClickListener(new ConfirmOrderDialogListener(this));
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The four branches do the same work and differ only in their request/result code pairs; a
		// different result code, such as a cancel, leaves the views unchanged.
		if (requestCode == 6) {
			if (resultCode == 9) {
				Bundle resultBundle = data.getExtras();
				String rekmark = resultBundle.getString("alterRekmark");
				String showServiceType = resultBundle
						.getString("alterShowServiceType");
				String mileage = resultBundle.getString("alterMileage");
				String cargoWeight = resultBundle.getString("alterCargoWeight");
				String otherFee = resultBundle.getString("alterOtherFee");
				String totalFee = resultBundle.getString("alterTotalFee");
				// Requires the returned extras to contain alterShowServiceType, because equals is
				// called on it directly.
				if (showServiceType.equals("即时达")) {
					serviceTypeText
							.setBackground(getResources().getDrawable(
									R.drawable.custom_jishidatype));
				} else if (showServiceType.equals("半日达")) {
					serviceTypeText
							.setBackground(getResources().getDrawable(
									R.drawable.custom_banridatype));
				} else if (showServiceType.equals("当日达")) {
					serviceTypeText
							.setBackground(getResources().getDrawable(
									R.drawable.custom_dangridatype));
				} else if (showServiceType.equals("次日达")) {
					serviceTypeText
							.setBackground(getResources().getDrawable(
									R.drawable.custom_ciridatype));
				}
				serviceTypeText.setText(showServiceType);
				serverTypeTextView.setText(showServiceType);
				remarkText.setText(rekmark);
				// Mileage gets a unit appended ("12.3" becomes "12.3km"), while weight is shown as
				// returned.
				mileageText.setText(mileage + "km");
				weightText.setText(cargoWeight);
				// An extra fee of "null" or "" is shown as "0".
				if ("null".equals(otherFee) || "".equals(otherFee)) {
					additionMoneyText.setText("0");
				} else {
					additionMoneyText.setText(otherFee);
				}
				moneyText.setText(totalFee);
			}
		} else if (requestCode == 66) {
			// Same update as for request code 6, here returned by the weight screen.
			if (resultCode == 99) {
				Bundle resultBundle = data.getExtras();
				String rekmark = resultBundle.getString("alterRekmark");
				String showServiceType = resultBundle
						.getString("alterShowServiceType");
				String mileage = resultBundle.getString("alterMileage");
				String cargoWeight = resultBundle.getString("alterCargoWeight");
				String otherFee = resultBundle.getString("alterOtherFee");
				String totalFee = resultBundle.getString("alterTotalFee");
				if (showServiceType.equals("即时达")) {
					serviceTypeText
							.setBackground(getResources().getDrawable(
									R.drawable.custom_jishidatype));
				} else if (showServiceType.equals("半日达")) {
					serviceTypeText
							.setBackground(getResources().getDrawable(
									R.drawable.custom_banridatype));
				} else if (showServiceType.equals("当日达")) {
					serviceTypeText
							.setBackground(getResources().getDrawable(
									R.drawable.custom_dangridatype));
				} else if (showServiceType.equals("次日达")) {
					serviceTypeText
							.setBackground(getResources().getDrawable(
									R.drawable.custom_ciridatype));
				}
				serviceTypeText.setText(showServiceType);
				serverTypeTextView.setText(showServiceType);
				remarkText.setText(rekmark);
				mileageText.setText(mileage + "km");
				weightText.setText(cargoWeight);
				if ("null".equals(otherFee) || "".equals(otherFee)) {
					additionMoneyText.setText("0");
				} else {
					additionMoneyText.setText(otherFee);
				}
				moneyText.setText(totalFee);
			}
		} else if (requestCode == 666) {
			// Same update as for request code 6, here returned by the extra-fee screen.
			if (resultCode == 999) {
				Bundle resultBundle = data.getExtras();
				String rekmark = resultBundle.getString("alterRekmark");
				String showServiceType = resultBundle
						.getString("alterShowServiceType");
				String mileage = resultBundle.getString("alterMileage");
				String cargoWeight = resultBundle.getString("alterCargoWeight");
				String otherFee = resultBundle.getString("alterOtherFee");
				String totalFee = resultBundle.getString("alterTotalFee");
				if (showServiceType.equals("即时达")) {
					serviceTypeText
							.setBackground(getResources().getDrawable(
									R.drawable.custom_jishidatype));
				} else if (showServiceType.equals("半日达")) {
					serviceTypeText
							.setBackground(getResources().getDrawable(
									R.drawable.custom_banridatype));
				} else if (showServiceType.equals("当日达")) {
					serviceTypeText
							.setBackground(getResources().getDrawable(
									R.drawable.custom_dangridatype));
				} else if (showServiceType.equals("次日达")) {
					serviceTypeText
							.setBackground(getResources().getDrawable(
									R.drawable.custom_ciridatype));
				}
				serviceTypeText.setText(showServiceType);
				serverTypeTextView.setText(showServiceType);
				remarkText.setText(rekmark);
				mileageText.setText(mileage + "km");
				weightText.setText(cargoWeight);
				if ("null".equals(otherFee) || "".equals(otherFee)) {
					additionMoneyText.setText("0");
				} else {
					additionMoneyText.setText(otherFee);
				}
				moneyText.setText(totalFee);
			}
		} else if (requestCode == 6666) {
			// Same update as for request code 6, here returned by the service-type screen.
			if (resultCode == 9999) {
				Bundle resultBundle = data.getExtras();
				String rekmark = resultBundle.getString("alterRekmark");
				String showServiceType = resultBundle
						.getString("alterShowServiceType");
				String mileage = resultBundle.getString("alterMileage");
				String cargoWeight = resultBundle.getString("alterCargoWeight");
				String otherFee = resultBundle.getString("alterOtherFee");
				String totalFee = resultBundle.getString("alterTotalFee");
				if (showServiceType.equals("即时达")) {
					serviceTypeText
							.setBackground(getResources().getDrawable(
									R.drawable.custom_jishidatype));
				} else if (showServiceType.equals("半日达")) {
					serviceTypeText
							.setBackground(getResources().getDrawable(
									R.drawable.custom_banridatype));
				} else if (showServiceType.equals("当日达")) {
					serviceTypeText
							.setBackground(getResources().getDrawable(
									R.drawable.custom_dangridatype));
				} else if (showServiceType.equals("次日达")) {
					serviceTypeText
							.setBackground(getResources().getDrawable(
									R.drawable.custom_ciridatype));
				}
				serviceTypeText.setText(showServiceType);
				serverTypeTextView.setText(showServiceType);
				remarkText.setText(rekmark);
				mileageText.setText(mileage + "km");
				weightText.setText(cargoWeight);
				if ("null".equals(otherFee) || "".equals(otherFee)) {
					additionMoneyText.setText("0");
				} else {
					additionMoneyText.setText(otherFee);
				}
				moneyText.setText(totalFee);
			}
		}
	}

	// 应用支付参数
	public void applyPayParams(Map<String, Object> payParams) {
		// Every one of the seven keys must be present, since toString() is called on each value
		// directly.
		payRequest.appId = payParams.get("appid").toString();
		payRequest.partnerId = payParams.get("partnerid").toString();
		payRequest.prepayId = payParams.get("prepayid").toString();
		payRequest.packageValue = payParams.get("packageValue").toString();
		payRequest.nonceStr = payParams.get("noncestr").toString();
		payRequest.timeStamp = payParams.get("timestamp").toString();
		payRequest.sign = payParams.get("sign").toString();
		// The app id from the server is registered before the request is sent, because the API
		// object was created without one.
		wxApi.registerApp(payRequest.appId);
		wxApi.sendReq(payRequest);
		// The dialog is null-checked because this class never creates it.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// detailPayPending 1 is what a later back press checks, together with reopenedAfterPay, to refresh the
		// task list and reset both counters to 0.
		AppState.payOrigin = 2;
		AppState.detailPayPending = 1;
		// The activity closes right after handing the payment to WeChat, and the AppState flags
		// set above carry the pending state forward.
		WaitHandleActivity.this.finish();
	}

	// 初始化动画
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_handle);
		// Without a network only the toast is shown: views are never injected and init never runs,
		// so the screen keeps its layout defaults.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showToast(this, "您尚未开启网络，请打开网络");
		} else {
			// Must run before any view field is used, because every @ViewInject field stays null
			// until this call.
			ViewUtils.inject(this);
			try {
				loadingImage.setVisibility(View.VISIBLE);
				// setBackground exists only from API 16 (JELLY_BEAN), so older versions use
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					loadingImage.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.waiting_up));
				} else {
					loadingImage.setBackground(getResources().getDrawable(
							R.drawable.waiting_up));
				}
				animation = AnimationUtils.loadAnimation(this,
						R.anim.animation);
				loadingImage.startAnimation(animation);
			} catch (Exception e) {
			}
			// Runs even if the animation setup above threw, because that block catches its own
			// exceptions.
			init();
		}
	}

	// 返回键点击事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Null-checked because the popup exists only after the phone button has been pressed.
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			WaitHandleActivity.this.finish();
			// The payment refresh runs only when detailPayPending is 1 and reopenedAfterPay is
			// set, and it then resets all three payment flags together.
			if (AppState.detailPayPending == 1 && AppState.reopenedAfterPay) {
				refreshTaskList();
				AppState.payOrigin = 0;
				AppState.detailPayPending = 0;
				AppState.reopenedAfterPay = false;
			}
			// Checked separately from the payment case, so when both conditions hold the list is
			// refreshed twice.
			if (AppState.orderConfirmed) {
				refreshTaskList();
				AppState.orderConfirmed = false;
			}
			// Returning true consumes the back key, so the default back handling does not run and
			// finish() above is the only close.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
