/*
 * Fills the read-only detail view of WaitGrabActivity from the order-detail reply. On failure the
 * loading view is hidden and a timeout toast is shown. On success the reply is parsed into a local
 * map, and each present, non-empty field is copied to its text view. Unlike
 * HandleOrderDetailCallback, it binds no button: the paid flag only sets the payment status label.
 * Any exception hides the loading view and leaves later fields unset.
 */
package com.talvalia.merryto.ui.activity;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talvalia.merryto.R;
import com.talvalia.merryto.parser.OrderDetailParser;
import com.talvalia.merryto.util.ToastUtils;

import java.util.Map;

/**
 * 订单详情回调.
 */
class OrderDetailCallback extends RequestCallBack<String> {
	final WaitGrabActivity activity;

	OrderDetailCallback(final WaitGrabActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(final HttpException error, final String message) {
		try {
			activity.loadingView.setVisibility(View.GONE);
			activity.loadingView.clearAnimation();
			ToastUtils.showToast(activity, "请求超时!");
		} catch (final Exception e) {

		}
	}

	@Override
	public void onSuccess(final ResponseInfo<String> response) {
		try {
			activity.loadingView.setVisibility(View.GONE);
			activity.loadingView.clearAnimation();
			final Map<String, Object> orderDetailMap = OrderDetailParser
					.parseOrderDetail(response.result);
			// The value is not kept, but a reply without allowPay throws here, so the catch runs
			// before any field is filled.
			orderDetailMap.get("allowPay").toString();
			if (orderDetailMap.get("paid") != null
					&& !"".equals(orderDetailMap.get("paid"))) {
				final String paid = orderDetailMap.get("paid").toString();
				// paid "0" shows unpaid and "1" shows paid; any other value leaves the label
				// unchanged.
				if (paid.equals("0")) {
					activity.tvWxpayStatus.setText("(未支付)");
				} else if (paid.equals("1")) {
					activity.tvWxpayStatus.setText("(已支付)");
				}
			}
			final Object showServiceType = orderDetailMap.get("showServiceType");
			// Known types pick a background drawable. Any other type keeps the background but
			// still sets both texts below.
			if (showServiceType != null && !showServiceType.equals("")) {
				final String type = showServiceType.toString();
				if (type.equals("即时达")) {
					activity.tvType.setBackground(activity.getResources()
							.getDrawable(R.drawable.custom_jishidatype));
				} else if (type.equals("半日达")) {
					activity.tvType.setBackground(activity.getResources()
							.getDrawable(R.drawable.custom_banridatype));
				} else if (type.equals("当日达")) {
					activity.tvType.setBackground(activity.getResources()
							.getDrawable(R.drawable.custom_dangridatype));
				} else if (type.equals("次日达")) {
					activity.tvType.setBackground(activity.getResources()
							.getDrawable(R.drawable.custom_ciridatype));
				}
				activity.tvType.setText(type);
				activity.tvServerType.setText(type);
			}
			// Each field is skipped on null or an empty string, so its view keeps its previous
			// text.
			if (orderDetailMap.get("fetchTime") != null
					&& !"".equals(orderDetailMap.get("fetchTime"))) {
				activity.tvGrabTime.setText(orderDetailMap.get("fetchTime").toString());
			}
			if (orderDetailMap.get("deliverNo") != null
					&& !"".equals(orderDetailMap.get("deliverNo"))) {
				activity.tvNum.setText(orderDetailMap.get("deliverNo").toString());
			}
			if (orderDetailMap.get("senderName") != null
					&& !"".equals(orderDetailMap.get("senderName"))) {
				activity.tvSendName.setText(orderDetailMap.get("senderName").toString());
			}
			if (orderDetailMap.get("senderMobile") != null
					&& !"".equals(orderDetailMap.get("senderMobile"))) {
				activity.tvSendMobile.setText(orderDetailMap.get("senderMobile")
						.toString());
			}
			if (orderDetailMap.get("senderArea") != null
					&& !"".equals(orderDetailMap.get("senderArea"))) {
				activity.tvSendArea.setText(orderDetailMap.get("senderArea").toString());
			}
			if (orderDetailMap.get("senderAddress") != null
					&& !"".equals(orderDetailMap.get("senderAddress"))) {
				activity.tvSendAddress.setText(orderDetailMap.get("senderAddress")
						.toString());
			}
			if (orderDetailMap.get("receiverName") != null
					&& !"".equals(orderDetailMap.get("receiverName"))) {
				activity.tvReceiverName.setText(orderDetailMap.get("receiverName")
						.toString());
			}
			if (orderDetailMap.get("receiverMobile") != null
					&& !"".equals(orderDetailMap.get("receiverMobile"))) {
				activity.tvReceiverMobile.setText(orderDetailMap.get("receiverMobile")
						.toString());
			}
			if (orderDetailMap.get("receiverArea") != null
					&& !"".equals(orderDetailMap.get("receiverArea"))) {
				activity.tvReceiverArea.setText(orderDetailMap.get("receiverArea")
						.toString());
			}
			if (orderDetailMap.get("receiverAddress") != null
					&& !"".equals(orderDetailMap.get("receiverAddress"))) {
				activity.tvReceiverAddress.setText(orderDetailMap.get("receiverAddress")
						.toString());
			}
			// The text "null" counts as absent, as do null and an empty string.
			final Object remark = orderDetailMap.get("rekmark");
			if (remark != null && !remark.equals("") && !remark.equals("null")) {
				activity.tvRemark.setText(remark.toString());
			}
			if (orderDetailMap.get("cargoWeight") != null
					&& !"".equals(orderDetailMap.get("cargoWeight"))) {
				// Weight gets a kg suffix, so 12 shows as 12kg.
				activity.tvCargoWeight.setText(orderDetailMap.get("cargoWeight")
						.toString() + "kg");
			}
			// otherFee is skipped on null, empty or the text "null", so the view keeps its earlier
			// text, whereas HandleOrderDetailCallback writes 0 for "null".
			if (orderDetailMap.get("otherFee") != null
					&& !"".equals(orderDetailMap.get("otherFee")) && !"null".equals(orderDetailMap.get("otherFee"))) {
				activity.tvAdditionMoney.setText(orderDetailMap.get("otherFee")
						.toString());
			}
			if (orderDetailMap.get("totalFee") != null
					&& !"".equals(orderDetailMap.get("totalFee"))) {
				activity.tvTotalFee.setText(orderDetailMap.get("totalFee").toString());
			}
			if (orderDetailMap.get("mileage") != null
					&& !"".equals(orderDetailMap.get("mileage"))) {
				// Mileage gets a km suffix, so 3.2 shows as 3.2km.
				activity.tvMileage.setText(orderDetailMap.get("mileage").toString()
						+ "km");
			}
		} catch (final Exception e) {
			// loadingView is null-checked because the exception may have come from that field
			// being null.
			if (activity.loadingView != null) {
				activity.loadingView.setVisibility(View.GONE);
				activity.loadingView.clearAnimation();
			}
		}
	}
}
