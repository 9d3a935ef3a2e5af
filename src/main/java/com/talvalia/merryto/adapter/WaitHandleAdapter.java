/*
 * Fills the rows of an order list from a list of field maps and starts each row's server action.
 * getView reads paid and allowPay to bind the action button to order confirmation, WeChat payment
 * or sign-in. The listener classes keep this adapter as their owner and read its context, items
 * and URLs. The payment path runs WechatPayClickListener, requestWechatPay, PrepayResponseHandler
 * and onPrepayReceived, and these share progressDialog, wxApi and payRequest. Replies to requests
 * end in reloadFirstPage.
 */
package com.talvalia.merryto.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.talvalia.merryto.R;
import com.talvalia.merryto.customwidget.DimenConstants;
import com.talvalia.merryto.customwidget.ServerConfig;
import com.talvalia.merryto.fragment.TaskFragment;
import com.talvalia.merryto.fragment.WaitHandleFragment;
import com.talvalia.merryto.util.AppState;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class WaitHandleAdapter extends BaseAdapter {

	/**
	 * Each map is one order. getView reads the display fields and paid and allowPay, and the
	 * listeners read id. The list is held by reference.
	 */
	List<Map<String, Object>> items;
	Context context;
	StringBuffer tempBuffer;

	/**
	 * wxApi and payRequest are replaced on every getView call, so a payment uses the pair created
	 * for the most recently drawn row.
	 */
	com.tencent.mm.sdk.openapi.IWXAPI wxApi;
	/**
	 * WechatPayClickListener sets this before the prepay request, and PrepayResponseHandler or
	 * onPrepayReceived closes it. It stays null until a payment is started.
	 */
	ProgressDialog progressDialog;
	com.tencent.mm.sdk.modelpay.PayReq payRequest;

	public WaitHandleAdapter(List<Map<String, Object>> items, Context context) {
		this.items = items;
		this.context = context;
	}

	/**
	 * Each endpoint ends in '?' and its parameters go in the POST body. The sign-in and confirm
	 * listeners read signInUrl and confirmOrderUrl directly.
	 */
	String signInUrl = ServerConfig.baseUrl + "/mobile/signIn.do?";
	private String wechatPayUrl = ServerConfig.baseUrl
			+ "/mobile/toWechatPay.do?";
	String confirmOrderUrl = ServerConfig.baseUrl
			+ "/mobile/confirmOrder.do?";

	/***
	 * 重新加载首页.
	 */
	public void reloadFirstPage() {
		try {
			// This works through the static TaskFragment.handleFragment. If that field is null or
			// any call fails, the catch ends the reload without notice.
			WaitHandleFragment fragment = TaskFragment.handleFragment;
			String url = fragment.getQueryUrl();
			fragment.setPageNo(1);
			// The page number follows the query URL directly, so this requests page 1 with a page
			// size of 10. The fragment's page number was set to 1 just above to match.
			String target = url + "1&pager.pageSize=10";
			fragment.fetchOrders(target);
			fragment.getListView().setSelectionFromTop(0, 0);
		} catch (Exception e) {

		}
	}
	

	// 请求微信预支付id.
	public void requestWechatPay(int position) {
		// Posts the row's id as order.id with a 10000 ms timeout. The reply goes to
		// PrepayResponseHandler, which calls onPrepayReceived on success.
		RequestParams params = new RequestParams();
		params.addBodyParameter("order.id", items.get(position).get("id").toString());
		HttpUtils hc = new HttpUtils(10000);
		hc.send(HttpMethod.POST, wechatPayUrl, params, new PrepayResponseHandler(this));
	}	
	
	/**
	 * 绑定订单确认点击监听器.
	 * @param textView 订单确认按钮.
	 * @param pos 点击位置.
	 */
	public void bindConfirmOrderClick(TextView textView, int pos) {
		textView.setOnClickListener(new ConfirmOrderClickListener(this, pos));
	}
	
	/**
	 * 绑定签收点击监听器.
	 * @param originView 待绑定的view.
	 * @param position 点击位置.
	 */
	public void bindWaitHandleClick(TextView originView, int position) {
		originView.setOnClickListener(new WaitHandleDialogListener(this, position));
	}
	

	// prepay id可用时开始调起微信.
	public void onPrepayReceived(Map<String, Object> data) {
		// Every key must be in the flattened reply. A missing key throws a NullPointerException,
		// which PrepayResponseHandler's catch handles by closing the progress dialog.
		payRequest.appId = data.get("appid").toString();
		payRequest.partnerId = data.get("partnerid").toString();
		payRequest.prepayId = data.get("prepayid").toString();
		payRequest.packageValue = data.get("packageValue").toString();
		payRequest.nonceStr = data.get("noncestr").toString();
		payRequest.timeStamp = data.get("timestamp").toString();
		payRequest.sign = data.get("sign").toString();

		// 注册到微信.
		wxApi.registerApp(payRequest.appId);
		wxApi.sendReq(payRequest);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		AppState.payOrigin = 1;
	}


	/***
	 * 绑定微信支付点击事件.
	 * @param textView 微信支付view.
	 * @param position 点击位置.
	 */
	public void bindPayClick(TextView textView, int position) {
		textView.setOnClickListener(new WechatPayClickListener(this, position));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		wxApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(context, null);
		payRequest = new com.tencent.mm.sdk.modelpay.PayReq();	
		tempBuffer = new StringBuffer();
		// A new row is inflated on every call and convertView is never reused, so the holder is
		// rebuilt each time.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_listview_taskfragment_waithandle, parent, false);

		WaitHandleItemViewHolder holder = new WaitHandleItemViewHolder(this);
		holder.nameLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_item_listview_waitHandle_name);
		// The name bar's width is 75% of the screen, rounded to nearest, and its height is 6%,
		// truncated. On a 1080x1920 screen, 1080*0.75+0.5 = 810.5 gives 810, and 1920*0.06 = 115.2
		// gives 115.
		holder.nameLayout.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (DimenConstants.screenWidth * 0.75f + 0.5f),
				(int) (DimenConstants.screenHeight * 0.06f)));

		holder.detailsLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_item_listview_waitHandle_details);
		// The details area is 70% by 10% of the screen, with both values rounded. On a 1080x1920
		// screen this gives 756 by 192.
		holder.detailsLayout.setLayoutParams(new LinearLayout.LayoutParams(
				(int) (DimenConstants.screenWidth * 0.7f + 0.5f),
				(int) (DimenConstants.screenHeight * 0.1f + 0.5f)));

		holder.typeView = (TextView) convertView
				.findViewById(R.id.tv_item_listView_waitHandle_type);
		holder.dayView = (TextView) convertView
				.findViewById(R.id.tv_item_listView_waitHandle_day);
		holder.timeView = (TextView) convertView
				.findViewById(R.id.tv_item_listView_waitHandle_time);
		holder.startAddressView = (TextView) convertView
				.findViewById(R.id.tv_item_listView_waitHandle_startAddressDetails);
		holder.endAddressView = (TextView) convertView
				.findViewById(R.id.tv_item_listView_waitHandle_endAddressDetails);
		holder.moneyView = (TextView) convertView
				.findViewById(R.id.tv_item_listView_waitHandle_money);
		holder.actionView = (TextView) convertView
				.findViewById(R.id.bt_item_listView_waitHandle);

		Object serviceTypeValue = items.get(position).get("showServiceType");
		// Only the four known service labels choose a background drawable. Any other non-empty
		// label is still shown, on the layout's default background.
		if (serviceTypeValue != null && !serviceTypeValue.equals("")) {
			String serviceType = serviceTypeValue.toString();
			if (serviceType.equals("即时达")) {
				holder.typeView.setBackground(context.getResources().getDrawable(
						R.drawable.custom_jishidatype));
			}
			if (serviceType.equals("半日达")) {
				holder.typeView.setBackground(context.getResources().getDrawable(
						R.drawable.custom_banridatype));
			}
			if (serviceType.equals("当日达")) {
				holder.typeView.setBackground(context.getResources().getDrawable(
						R.drawable.custom_dangridatype));
			}
			if (serviceType.equals("次日达")) {
				holder.typeView.setBackground(context.getResources().getDrawable(
						R.drawable.custom_ciridatype));
			}
			holder.typeView.setText(serviceType);
		}

		int day = Calendar.getInstance().get(Calendar.DATE);

		Object time = items.get(position).get("fetchTime");
		if (time != null) {
			try {
				if (!time.equals("") && !time.equals("null")) {
					String t = time.toString();// 格式: yyyy-MM-dd HH:mm:ss
					String[] dateAndTime = t.split(" ");
					String date = dateAndTime[0];
					String[] dateEx = date.split("-");
					int dayRemote = Integer.parseInt(dateEx[2]);
					// The difference between the fetchTime day part and today's day of the month
					// chooses the label. 0 gives today, 1 tomorrow, 2 the day after, and anything
					// else shows month-day. With today as 14, a day part of 15 gives 1.
					if (dayRemote == day) {
						holder.dayView.setText("今天");
					} else if (dayRemote - day == 1) {
						holder.dayView.setText("明天");
					} else if (dayRemote - day == 2) {
						holder.dayView.setText("后天");
					} else {
						holder.dayView.setText(dateEx[1] + "-" + dateEx[2]);
					}
					String hourAndminute = dateAndTime[1];
					String[] timeParts = hourAndminute.split(":");
					// Only hours and minutes are shown. A string with no space or colon throws,
					// the catch absorbs it, and any view not yet set keeps its inflated text.
					holder.timeView.setText(timeParts[0] + ":" + timeParts[1]);
				}
			} catch (Exception e) {

			}
		}
		Object senderArea = items.get(position).get("senderArea");
		if (senderArea != null && !senderArea.equals("")) {
			holder.startAddressView.setText("从    " + senderArea.toString());
		}

		Object receiverArea = items.get(position).get("receiverArea");
		if (receiverArea != null && !receiverArea.equals("")) {
			holder.endAddressView.setText("到    " + receiverArea.toString());
		}

		Object totalFee = items.get(position).get("totalFee");
		if (totalFee != null && !totalFee.equals("")) {
			holder.moneyView.setText(totalFee.toString());
		}
		Object paidValue = items.get(position).get("paid");
		Object allowPayValue = items.get(position).get("allowPay");
		// Both values are compared as strings, so numbers and text values of 0 or 1 match the same
		// way.
		if (paidValue != null && !paidValue.equals("") && !paidValue.equals("null") && allowPayValue != null
				&& !allowPayValue.equals("") && !allowPayValue.equals("null")) {
			String paid = paidValue.toString();
			String allowPay = allowPayValue.toString();
			// allowPay 0 with paid 0 gets the confirm-order button, which opens
			// ConfirmOrderClickListener's dialog.
			if ("0".equals(allowPay) && "0".equals(paid)) {
				try {
					holder.actionView.setBackground(context.getResources().getDrawable(
							R.drawable.wait_handle_decided));
				} catch (Exception e) {
				}
				this.bindConfirmOrderClick(holder.actionView, position);
			}
			// allowPay 1 with paid 0 gets the pay button, handled by WechatPayClickListener.
			if ("1".equals(allowPay) && "0".equals(paid)) {
				try {
					holder.actionView.setBackground(context.getResources().getDrawable(
							R.drawable.wait_handle_zhifu));
				} catch (Exception e) {
				}
				this.bindPayClick(holder.actionView, position);
			}
			// allowPay 1 with paid 1 gets the sign-in button, which opens
			// WaitHandleDialogListener's dialog. Any other pair leaves the button with no
			// listener.
			if ("1".equals(allowPay) && "1".equals(paid)) {
				try {
					holder.actionView.setBackground(context.getResources().getDrawable(
							R.drawable.wait_handle_qianshou));
				} catch (Exception e) {
				}
				this.bindWaitHandleClick(holder.actionView, position);
			}
		}
		return convertView;
	}
}
