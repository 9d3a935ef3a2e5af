/*
 * Shows the details of one order that is waiting to be grabbed, and lets the courier confirm the
 * grab. onCreate first checks the network. If it is down, it only shows a toast. Otherwise it
 * injects the views and starts a loading animation. It then reads the login name and password hash
 * from the "logininfo" preferences and the order id from the intent, sizes the rows, and posts the
 * detail request. The reply goes asynchronously to OrderDetailCallback. The grab button opens a
 * confirm dialog whose buttons are handled by separate listener classes.
 */
package com.talvalia.merryto.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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
import com.talvalia.merryto.fragment.TaskFragment;
import com.talvalia.merryto.fragment.WaitGrabFragment;
import com.talvalia.merryto.util.NetworkUtils;
import com.talvalia.merryto.util.ToastUtils;

public class WaitGrabActivity extends Activity{

	@ViewInject(R.id.tv_item_listView_type) TextView tvType;
	@ViewInject(R.id.tv_item_listView_Grabtime) TextView tvGrabTime;
	@ViewInject(R.id.tv_item_listView_num) TextView tvNum;
	@ViewInject(R.id.tv_item_listView_sendName) TextView tvSendName;
	@ViewInject(R.id.tv_item_listView_sendMobile) TextView tvSendMobile;
	@ViewInject(R.id.tv_item_listView_sendArea) TextView tvSendArea;
	@ViewInject(R.id.tv_item_listView_sendAddress) TextView tvSendAddress;
	@ViewInject(R.id.tv_item_listView_receiverName) TextView tvReceiverName;
	@ViewInject(R.id.tv_item_listView_receiverMobile) TextView tvReceiverMobile;
	@ViewInject(R.id.tv_item_listView_receiverArea) TextView tvReceiverArea;
	@ViewInject(R.id.tv_item_listView_receiverAddress) TextView tvReceiverAddress;
	@ViewInject(R.id.tv_item_listView_rekmark) TextView tvRemark;
	@ViewInject(R.id.tv_item_listView_cargoWeight)TextView tvCargoWeight;//货物重量
	@ViewInject(R.id.tv_common_wait_getlayout_waitGrab_additionMoney) TextView tvAdditionMoney; //增值费
	@ViewInject(R.id.tv_item_listView_totalFee) TextView tvTotalFee; //总费用
	@ViewInject(R.id.tv_item_listView_mileage) TextView tvMileage; //预估里程
	@ViewInject(R.id.tv_common_wait_getlayout_waitGrab_serverType) TextView tvServerType;

	@ViewInject(R.id.wait_grab_loding) ImageView loadingView;
	private Animation loadingAnimation;
	@ViewInject(R.id.tv_item_listView_wxpayStatus) TextView tvWxpayStatus; //当前支付状态
	//根据规格和像素设置部分布局的高度
	@ViewInject(R.id.ll_shiPei_remark) private LinearLayout remarkLayout;
	@ViewInject(R.id.ll_shiPei_serverType) private LinearLayout serverTypeLayout;
	@ViewInject(R.id.ll_shiPei_millege) private LinearLayout mileageLayout;
	@ViewInject(R.id.ll_shiPei_weight) private LinearLayout weightLayout;
	@ViewInject(R.id.ll_shiPei_additionMoney) private LinearLayout additionMoneyLayout;
	@ViewInject(R.id.ll_shiPei_totalMoney) private LinearLayout totalMoneyLayout;
	//用于发送请求的登录账号和密码的md5值
	String userName;
	/**
	 * Both values fall back to an empty string when the preference is missing, and are sent as
	 * user.userName and user.password on each request.
	 */
	String passwordMd5;
	//订单id
	String orderId;
	//订单详情url
	private String orderDetailUrl = ServerConfig.baseUrl + "/mobile/queryOrderDetail.do?";

	//抢单url
    String grabUrl =  ServerConfig.baseUrl +
            "/mobile/atOnceGrabOrder.do?";

	/**
	 *
	 * resize部分msgItem项中部分linrlayout高度
	 *
	 */
	public void resizeLayouts(){
		// All six rows share this one params object: full screen width by 6% of screen height. For
		// example, a 1080x1920 screen gives 1080 by 115, since 0.06 x 1920 = 115.2 and the cast
		// truncates it.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(1.0F * DimenConstants.screenWidth),
				(int)(0.06F * DimenConstants.screenHeight));
		remarkLayout.setLayoutParams(params);
		serverTypeLayout.setLayoutParams(params);
		mileageLayout.setLayoutParams(params);
		weightLayout.setLayoutParams(params);
		additionMoneyLayout.setLayoutParams(params);
		totalMoneyLayout.setLayoutParams(params);

	}

	/**
	 *
	 * 获取当前订单详细信息
	 */
     public void loadOrderDetail(){
		 RequestParams orderDetailParams = new RequestParams();
         orderDetailParams.addBodyParameter("user.userName", userName);
         orderDetailParams.addBodyParameter("user.password", passwordMd5);
         orderDetailParams.addBodyParameter("orderId", orderId);
		// HttpUtils is built with a 10000 ms timeout. send returns at once, and the response is
		// handled later by OrderDetailCallback, which is given this activity.
		HttpUtils hc=new HttpUtils(10000);
		hc.send(HttpMethod.POST, orderDetailUrl, orderDetailParams,new OrderDetailCallback(this));
     }

    public void refreshTaskList() {
         try {

             // The fragment comes from a static field on TaskFragment. If it is not set, the
             // exception is swallowed by the catch below and no refresh happens.
             WaitGrabFragment grabFragment = TaskFragment.grabFragment;
             //刷新订单，类似于第一次进入时的操作
             String queryUrl = grabFragment.getQueryUrl();
             // The page number is reset to 1 and then appended right after getQueryUrl(). The
             // query URL must therefore end with the page-number parameter name, giving
             // "...1&pager.pageSize=10".
             grabFragment.setPageNo(1);
             grabFragment.fetchOrders(queryUrl + 1 + "&pager.pageSize=10");
             // Scrolls the reloaded list back to the first row.
             grabFragment.getListView().setSelectionFromTop(0, 0);
         }catch (Exception e){
         }

     }

	//组件单击监听事件
	public void clickButton(View v){
		switch (v.getId()) {
		case R.id.iv_waitGrab_back:
			this.finish();
			break;
		case R.id.bt_wait_grab:
			//弹出确认对话框
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final View grabConfirmView = LayoutInflater.from(this).inflate(
                    R.layout.iswait_grab, null);
            builder.setView(grabConfirmView);
            // show() both builds and displays the dialog. The returned instance is passed to both
            // listeners so either button can close it.
            final AlertDialog grabConfirmDialog = builder.show();
            final Button buttonCancel = (Button) grabConfirmView
                    .findViewById(R.id.bt_iswait_grb_cancel);
            buttonCancel.setOnClickListener(new CancelDialogListener(
                    this,grabConfirmDialog));
            final Button buttonDecided = (Button) grabConfirmView
                    .findViewById(R.id.bt_iswait_grb_decided);
            // The grab itself is only started from this confirm button, never directly from
            // bt_wait_grab.
            buttonDecided.setOnClickListener(new GrabConfirmListener(this, grabConfirmDialog));
			break;
		default:
			break;

		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_grab);
		// When offline, ViewUtils.inject is skipped, so every injected field stays null and no
		// order is loaded.
		if(!NetworkUtils.isNetworkAvailable(this)){
			ToastUtils.showToast(this, "您尚未开启网络，请打开网络");
		}else{
			// Injection must come before any use of loadingView or resizeLayouts, or those views
			// would be null.
			ViewUtils.inject(this);
			try{
				loadingView.setVisibility(View.VISIBLE); 
				// setBackground exists only from API 16 (JELLY_BEAN), so older devices use
				// setBackgroundDrawable.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
					loadingView.setBackgroundDrawable(getResources().getDrawable(R.drawable.waiting_up)); 
				}else{
					loadingView.setBackground(getResources().getDrawable(R.drawable.waiting_up));
				}
				loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.animation); 
				loadingView.startAnimation(loadingAnimation);
				}catch (Exception e){
			}
			SharedPreferences loginPrefs=getSharedPreferences("logininfo", MODE_PRIVATE);
			userName=loginPrefs.getString("userName","");
			passwordMd5=loginPrefs.getString("passwordToMD5" , "");
			// The launching intent must carry extras with an "id" string. If the extras bundle is
			// absent, getExtras() returns null and this line throws.
			orderId=this.getIntent().getExtras().getString("id");
			// The rows are resized before the detail request is posted, so the layout is ready
			// when the callback fills in the text.
			resizeLayouts();
			loadOrderDetail();
		}
	}

}
