/*
 * Fills WaitHandleActivity from the order-detail reply and chooses what its single handle button
 * does. OrderDetailParser turns the reply into a map kept on activity.orderDetail, unlike
 * OrderDetailCallback, which uses a local map. The paid and allowPay flags choose one of three
 * states, confirm, pay or sign in, each with its own label, background and click binding. The pay
 * and sign-in states also lock the editable rows. The other fields are copied into text views one
 * by one, and any exception hides the loading image and stops the fill at the failing field.
 */
package com.talvalia.merryto.ui.activity;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.talvalia.merryto.R;
import com.talvalia.merryto.parser.OrderDetailParser;
import com.talvalia.merryto.util.ToastUtils;

/**
 * 待处理订单详情回调.
 */
class HandleOrderDetailCallback extends RequestCallBack<String> {
	final WaitHandleActivity activity;

	HandleOrderDetailCallback(final WaitHandleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(final HttpException error, final String message) {
		try {
			// The loading image is hidden before the toast, so the spinner stops even if the toast
			// call throws.
			activity.loadingImage.setVisibility(View.GONE);
			activity.loadingImage.clearAnimation();
			ToastUtils.showToast(activity, "请求超时!");
		} catch (final Exception e) {

		}
	}

	@Override
	public void onSuccess(final ResponseInfo<String> response) {
		try {
			// The spinner is stopped before parsing, so the screen leaves the loading state
			// whatever happens next.
			activity.loadingImage.setVisibility(View.GONE);
			activity.loadingImage.clearAnimation();
			// If the map were null, the next get would throw into the catch and leave every field
			// blank.
			activity.orderDetail = OrderDetailParser
					.parseOrderDetail(response.result);
			// Both flags must be non-null and non-empty; otherwise no state is chosen and the
			// button is left as it was.
			if (activity.orderDetail.get("paid") != null
					&& !"".equals(activity.orderDetail.get("paid"))
					&& activity.orderDetail.get("allowPay") != null
					&& !"".equals(activity.orderDetail.get("allowPay"))) {
				final String paid = activity.orderDetail.get("paid").toString();
				final String allowPay = activity.orderDetail.get("allowPay")
						.toString();
				// The flags are compared as strings. allowPay "0" with paid "0" means the order
				// still needs confirming, so the rows stay editable and the button is bound
				// through bindConfirmOrderClick.
				if ("0".equals(allowPay) && "0".equals(paid)) {
					activity.handleButton.setBackground(activity.getResources()
							.getDrawable(R.drawable.wait_handle_into));
					activity.handleButton.setText("确认订单");
					activity.wxPayStatusText.setText("(未支付)");
					activity.bindConfirmOrderClick(activity.handleButton);
				} else if ("1".equals(allowPay) && "0".equals(paid)) {
					activity.handleButton.setBackground(activity.getResources()
							.getDrawable(R.drawable.wait_handle_into));
					activity.handleButton.setText("支付");
					activity.wxPayStatusText.setText("(未支付)");
					activity.remarkRow.setClickable(false);
					activity.serverTypeRow.setClickable(false);
					activity.weightRow.setClickable(false);
					activity.additionMoneyRow.setClickable(false);
					activity.remarkIcon.setVisibility(View.GONE);
					activity.serverTypeIcon.setVisibility(View.GONE);
					activity.weightIcon.setVisibility(View.GONE);
					activity.additionMoneyIcon.setVisibility(View.GONE);
					activity.mileageIcon.setVisibility(View.GONE);
					activity.bindPayClick(activity.handleButton);
				} else if ("1".equals(allowPay) && "1".equals(paid)) {
					activity.handleButton.setBackground(activity.getResources()
							.getDrawable(R.drawable.wait_grab_into));
					activity.handleButton.setText("签收");
					activity.wxPayStatusText.setText("(已支付)");
					activity.remarkRow.setClickable(false);
					activity.serverTypeRow.setClickable(false);
					activity.weightRow.setClickable(false);
					activity.additionMoneyRow.setClickable(false);
					activity.remarkIcon.setVisibility(View.GONE);
					activity.serverTypeIcon.setVisibility(View.GONE);
					activity.weightIcon.setVisibility(View.GONE);
					activity.additionMoneyIcon.setVisibility(View.GONE);
					activity.mileageIcon.setVisibility(View.GONE);
					activity.bindSignInClick(activity.handleButton);
				}
			}
			// A known service type picks a background drawable for serviceTypeText. An unknown
			// type keeps the current background, but its text is still shown below.
			final Object showServiceType = activity.orderDetail
					.get("showServiceType");
			if (showServiceType != null && !showServiceType.equals("")) {
				final String type = showServiceType.toString();
				if (type.equals("即时达")) {
					activity.serviceTypeText.setBackground(activity
							.getResources().getDrawable(
									R.drawable.custom_jishidatype));
					activity.serverTypeTextView.setText("即时达");
				} else if (type.equals("半日达")) {
					activity.serviceTypeText.setBackground(activity
							.getResources().getDrawable(
									R.drawable.custom_banridatype));
					activity.serverTypeTextView.setText("半日达");
				} else if (type.equals("当日达")) {
					activity.serviceTypeText.setBackground(activity
							.getResources().getDrawable(
									R.drawable.custom_dangridatype));
					activity.serverTypeTextView.setText("当日达");
				} else if (type.equals("次日达")) {
					activity.serviceTypeText.setBackground(activity
							.getResources().getDrawable(
									R.drawable.custom_ciridatype));
					activity.serverTypeTextView.setText("次日达");
				}
				// These two lines repeat the text set in each branch and also cover types that
				// matched no branch.
				activity.serviceTypeText.setText(type);
				activity.serverTypeTextView.setText(type);
			}
			// Each field from here follows one rule: it is skipped on null or an empty string and
			// shown via toString otherwise, so a missing field keeps its previous text.
			if (activity.orderDetail.get("fetchTime") != null
					&& !"".equals(activity.orderDetail.get("fetchTime"))) {
				activity.displayTimeText.setText(activity.orderDetail.get(
						"fetchTime").toString());
			}
			if (activity.orderDetail.get("deliverNo") != null
					&& !"".equals(activity.orderDetail.get("deliverNo"))) {
				activity.numberText.setText(activity.orderDetail.get(
						"deliverNo").toString());
			}
			if (activity.orderDetail.get("senderName") != null
					&& !"".equals(activity.orderDetail.get("senderName"))) {
				activity.nameText.setText(activity.orderDetail
						.get("senderName").toString());
			}
			if (activity.orderDetail.get("senderMobile") != null
					&& !"".equals(activity.orderDetail.get("senderMobile"))) {
				activity.senderPhoneAltText.setText(activity.orderDetail.get(
						"senderMobile").toString());
			}
			if (activity.orderDetail.get("senderArea") != null
					&& !"".equals(activity.orderDetail.get("senderArea"))) {
				activity.senderAreaText.setText(activity.orderDetail.get(
						"senderArea").toString());
			}
			if (activity.orderDetail.get("senderAddress") != null
					&& !"".equals(activity.orderDetail.get("senderAddress"))) {
				activity.senderAddressText.setText(activity.orderDetail.get(
						"senderAddress").toString());
			}
			if (activity.orderDetail.get("receiverName") != null
					&& !"".equals(activity.orderDetail.get("receiverName"))) {
				activity.receiverNameText.setText(activity.orderDetail.get(
						"receiverName").toString());
			}
			if (activity.orderDetail.get("receiverMobile") != null
					&& !"".equals(activity.orderDetail.get("receiverMobile"))) {
				activity.receiverPhoneAltText.setText(activity.orderDetail
						.get("receiverMobile").toString());
			}
			if (activity.orderDetail.get("receiverArea") != null
					&& !"".equals(activity.orderDetail.get("receiverArea"))) {
				activity.receiverAreaText.setText(activity.orderDetail.get(
						"receiverArea").toString());
			}
			if (activity.orderDetail.get("receiverAddress") != null
					&& !"".equals(activity.orderDetail.get("receiverAddress"))) {
				activity.receiverAddressText.setText(activity.orderDetail
						.get("receiverAddress").toString());
			}
			// Besides null and empty, the text "null" counts as absent here, so it never shows as
			// a remark.
			final Object remark = activity.orderDetail.get("rekmark");
			if (remark != null && !remark.equals("") && !remark.equals("null")) {
				activity.remarkText.setText(remark.toString());
			}
			if (activity.orderDetail.get("cargoWeight") != null
					&& !"".equals(activity.orderDetail.get("cargoWeight"))) {
				activity.weightText.setText(activity.orderDetail.get(
						"cargoWeight").toString());
			}
			// otherFee is dereferenced with no null check, so a reply without it throws here, and
			// totalFee and mileage stay unfilled.
			final String otherFee = activity.orderDetail.get("otherFee")
					.toString();

			if (otherFee != null
					&& !"".equals(otherFee)) {
				// The text "null" is shown as 0 rather than as a word: otherFee "null" gives 0 and
				// "5" gives 5.
				if (otherFee.equals("null")) {
					activity.additionMoneyText.setText("0");
				} else {
					activity.additionMoneyText.setText(activity.orderDetail.get(
							"otherFee").toString());
				}
			}
			if (activity.orderDetail.get("totalFee") != null
					&& !"".equals(activity.orderDetail.get("totalFee"))) {
				activity.moneyText.setText(activity.orderDetail.get("totalFee")
						.toString());
			}
			// Mileage gets a km suffix, so 3.2 shows as 3.2km. Weight above gets no unit here,
			// unlike in OrderDetailCallback.
			if (activity.orderDetail.get("mileage") != null
					&& !"".equals(activity.orderDetail.get("mileage"))) {
				activity.mileageText.setText(activity.orderDetail.get(
						"mileage").toString()
						+ "km");
			}
		} catch (final Exception e) {
			// loadingImage is null-checked because the exception may have come from that field
			// itself; fields not yet reached keep their earlier text.
			if (activity.loadingImage != null) {
				activity.loadingImage.setVisibility(View.GONE);
				activity.loadingImage.clearAnimation();
			}
		}
	}
}
