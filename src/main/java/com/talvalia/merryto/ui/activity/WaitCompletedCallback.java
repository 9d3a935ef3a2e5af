/*
 * Handles the server's reply to an order-detail request made for a WaitCompletedActivity and
 * writes the result into that activity's views. On failure it hides and stops the loading image
 * and shows a timeout toast. On success it hides the loading image and turns the response string
 * into a map with OrderDetailParser. It then copies each field that is present and non-empty into
 * the matching view, so absent fields keep whatever text the view already had. The callback has no
 * state of its own and reaches the views through the activity's package-private fields, so those
 * views must be bound before the response arrives.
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

class WaitCompletedCallback extends RequestCallBack<String> {
	/**
	 * The only state: every view update goes through this reference, so the callback assumes the
	 * activity's view fields were already injected.
	 */
	final WaitCompletedActivity activity;

	WaitCompletedCallback(WaitCompletedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// Wrapped so that a problem while touching the views does not escape the callback; the
		// toast is skipped if an earlier step throws.
		try {
			activity.loadingImage.setVisibility(View.GONE);
			activity.loadingImage.clearAnimation();
			ToastUtils.showToast(activity, "请求超时!");
		} catch (Exception e) {

		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		try {
			activity.loadingImage.setVisibility(View.GONE);
			activity.loadingImage.clearAnimation();
			// The parsed map is read field by field below; each key is checked on its own, so one
			// missing key does not stop the others from being shown.
			Map<String, Object> orderDetail = OrderDetailParser
					.parseOrderDetail(responseInfo.result);
			Object showServiceType = orderDetail.get("showServiceType");
			// Any non-empty label becomes the text, but the background drawable changes only for
			// the four labels tested below; an unknown label keeps the view's current background.
			if (showServiceType != null && !showServiceType.equals("")) {
				String orderType = showServiceType.toString();
				if (orderType.equals("即时达")) {
					activity.orderTypeView.setBackground(activity.getResources()
							.getDrawable(R.drawable.custom_jishidatype));
				} else if (orderType.equals("半日达")) {
					activity.orderTypeView.setBackground(activity.getResources()
							.getDrawable(R.drawable.custom_banridatype));
				} else if (orderType.equals("当日达")) {
					activity.orderTypeView.setBackground(activity.getResources()
							.getDrawable(R.drawable.custom_dangridatype));
				} else if (orderType.equals("次日达")) {
					activity.orderTypeView.setBackground(activity.getResources()
							.getDrawable(R.drawable.custom_ciridatype));
				}
				// Both the badge view and the service-type row show the same label.
				activity.orderTypeView.setText(orderType);
				activity.serverTypeView.setText(orderType);
			}
			// This and the following blocks share one rule: the value is written only when the key
			// exists and is not the empty string. `!"".equals(obj)` works on the raw Object, so a
			// non-String value passes and is shown through toString().
			if (orderDetail.get("fetchTime") != null
					&& !"".equals(orderDetail.get("fetchTime"))) {
				activity.grabTimeView.setText(orderDetail.get("fetchTime")
						.toString());
			}
			if (orderDetail.get("deliverNo") != null
					&& !"".equals(orderDetail.get("deliverNo"))) {
				activity.orderNumView
						.setText(orderDetail.get("deliverNo").toString());
			}
			if (orderDetail.get("senderName") != null
					&& !"".equals(orderDetail.get("senderName"))) {
				activity.sendNameView.setText(orderDetail.get("senderName")
						.toString());
			}
			if (orderDetail.get("senderMobile") != null
					&& !"".equals(orderDetail.get("senderMobile"))) {
				activity.sendMobileView.setText(orderDetail.get("senderMobile")
						.toString());
			}
			if (orderDetail.get("senderArea") != null
					&& !"".equals(orderDetail.get("senderArea"))) {
				activity.sendAreaView.setText(orderDetail.get("senderArea")
						.toString());
			}
			if (orderDetail.get("senderAddress") != null
					&& !"".equals(orderDetail.get("senderAddress"))) {
				activity.sendAddressView.setText(orderDetail.get("senderAddress")
						.toString());
			}
			if (orderDetail.get("receiverName") != null
					&& !"".equals(orderDetail.get("receiverName"))) {
				activity.receiverNameView.setText(orderDetail.get("receiverName")
						.toString());
			}
			if (orderDetail.get("receiverMobile") != null
					&& !"".equals(orderDetail.get("receiverMobile"))) {
				activity.receiverMobileView.setText(orderDetail
						.get("receiverMobile").toString());
			}
			if (orderDetail.get("receiverArea") != null
					&& !"".equals(orderDetail.get("receiverArea"))) {
				activity.receiverAreaView.setText(orderDetail.get("receiverArea")
						.toString());
			}
			if (orderDetail.get("receiverAddress") != null
					&& !"".equals(orderDetail.get("receiverAddress"))) {
				activity.receiverAddressView.setText(orderDetail
						.get("receiverAddress").toString());
			}
			// The key is read as "rekmark" exactly; the literal text "null" is also rejected here,
			// unlike most fields.
			Object remark = orderDetail.get("rekmark");
			if (remark != null && !remark.equals("") && !remark.equals("null")) {
				activity.remarkView.setText(remark.toString());
			}
			if (orderDetail.get("cargoWeight") != null
					&& !"".equals(orderDetail.get("cargoWeight"))) {
				// A unit is appended, so a weight of "2.5" is shown as "2.5kg".
				activity.cargoWeightView.setText(orderDetail.get("cargoWeight")
						.toString() + "kg");
			}
			// The literal text "null" is rejected as well, so the view keeps its previous content
			// in that case.
			if (orderDetail.get("otherFee") != null
					&& !"".equals(orderDetail.get("otherFee"))
					&& !"null".equals(orderDetail.get("otherFee"))) {
				activity.additionMoneyView.setText(orderDetail.get("otherFee")
						.toString());
			}
			if (orderDetail.get("totalFee") != null
					&& !"".equals(orderDetail.get("totalFee"))) {
				activity.totalFeeView
						.setText(orderDetail.get("totalFee").toString());
			}
			if (orderDetail.get("mileage") != null
					&& !"".equals(orderDetail.get("mileage"))) {
				// A unit is appended: "12.3" becomes "12.3km".
				activity.mileageView.setText(orderDetail.get("mileage").toString()
						+ "km");
			}
		} catch (Exception e) {
			// Reached when parsing or any view update throws; views updated before that point keep
			// their new values, and the loading image is hidden only if it was bound.
			if (activity.loadingImage != null) {
				activity.loadingImage.setVisibility(View.GONE);
				activity.loadingImage.clearAnimation();
			}
		}
	}
}
