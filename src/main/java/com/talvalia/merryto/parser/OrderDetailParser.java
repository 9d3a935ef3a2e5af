/*
 * Reads the "order" object of a single-order reply into a flat map of strings. The reply's
 * top-level "success" and "msg" are not read, so callers learn of an error reply only through the
 * empty map. A caller that needs the outcome text has to parse the reply again with
 * BaseResponseParser.
 */
package com.talvalia.merryto.parser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务端获取某张订单信息的json数据类
 */
public class OrderDetailParser {

	/**
	 * Returns eighteen order fields as strings, each "" when absent. The map keys repeat the JSON
	 * field names exactly, including "rekmark", so callers must read them by those names.
	 * Malformed JSON, or a reply without an order, returns an empty map.
	 */
	public static Map<String, Object> parseOrderDetail(String json) {
		JSONObject obj = null;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			obj = new JSONObject(json);
			// getJSONObject throws JSONException when "order" is missing, as in an error reply,
			// so such a reply gives an empty map.
			JSONObject order = obj.getJSONObject("order");

			// optString turns non-string JSON values into their text form. A numeric "mileage" or
			// a boolean "paid" therefore still arrives as a String, and callers can cast every
			// value in the map to String.
			String paid = order.optString("paid");
			String allowPay = order.optString("allowPay");
			String showServiceType = order.optString("showServiceType");
			String otherFee = order.optString("otherFee");
			String fetchTime = order.optString("fetchTime");
			String deliverNo = order.optString("deliverNo");
			String senderName = order.optString("senderName");
			String senderMobile = order.optString("senderMobile");
			String senderArea = order.optString("senderArea");
			String senderAddress = order.optString("senderAddress");
			String receiverName = order.optString("receiverName");
			String receiverMobile = order.optString("receiverMobile");
			String receiverArea = order.optString("receiverArea");
			String receiverAddress = order.optString("receiverAddress");
			String rekmark = order.optString("rekmark");
			String cargoWeight = order.optString("cargoWeight");
			String mileage = order.optString("mileage");
			String totalFee = order.optString("totalFee");

			// showServiceType, otherFee, rekmark, cargoWeight, mileage and totalFee are also the
			// six order keys that UpdateOrderParser returns, so edited values line up with these
			// by name.
			if (paid != null && !paid.equals("")) {
				map.put("paid", paid);
			} else {
				map.put("paid", "");
			}
			if (allowPay != null && !allowPay.equals("")) {
				map.put("allowPay", allowPay);
			} else {
				map.put("allowPay", "");
			}
			if (showServiceType != null && !showServiceType.equals("")) {
				map.put("showServiceType", showServiceType);
			} else {
				map.put("showServiceType", "");
			}
			if (otherFee != null && !otherFee.equals("")) {
				map.put("otherFee", otherFee);
			} else {
				map.put("otherFee", "");
			}
			if (fetchTime != null && !fetchTime.equals("")) {
				map.put("fetchTime", fetchTime);
			} else {
				map.put("fetchTime", "");
			}
			if (deliverNo != null && !deliverNo.equals("")) {
				map.put("deliverNo", deliverNo);
			} else {
				map.put("deliverNo", "");
			}
			if (senderName != null && !senderName.equals("")) {
				map.put("senderName", senderName);
			} else {
				map.put("senderName", "");
			}
			if (senderMobile != null && !senderMobile.equals("")) {
				map.put("senderMobile", senderMobile);
			} else {
				map.put("senderMobile", "");
			}
			if (senderArea != null && !senderArea.equals("")) {
				map.put("senderArea", senderArea);
			} else {
				map.put("senderArea", "");
			}
			if (senderAddress != null && !senderAddress.equals("")) {
				map.put("senderAddress", senderAddress);
			} else {
				map.put("senderAddress", "");
			}
			if (receiverName != null && !receiverName.equals("")) {
				map.put("receiverName", receiverName);
			} else {
				map.put("receiverName", "");
			}
			if (receiverMobile != null && !receiverMobile.equals("")) {
				map.put("receiverMobile", receiverMobile);
			} else {
				map.put("receiverMobile", "");
			}
			if (receiverArea != null && !receiverArea.equals("")) {
				map.put("receiverArea", receiverArea);
			} else {
				map.put("receiverArea", "");
			}
			if (receiverAddress != null && !receiverAddress.equals("")) {
				map.put("receiverAddress", receiverAddress);
			} else {
				map.put("receiverAddress", "");
			}
			if (rekmark != null && !rekmark.equals("")) {
				map.put("rekmark", rekmark);
			} else {
				map.put("rekmark", "");
			}
			if (cargoWeight != null && !cargoWeight.equals("")) {
				map.put("cargoWeight", cargoWeight);
			} else {
				map.put("cargoWeight", "");
			}
			if (mileage != null && !mileage.equals("")) {
				map.put("mileage", mileage);
			} else {
				map.put("mileage", "");
			}
			if (totalFee != null && !totalFee.equals("")) {
				map.put("totalFee", totalFee);
			} else {
				map.put("totalFee", "");
			}

		} catch (JSONException e) {
			// Only the JSONObject constructor and the "order" lookup can throw, and both run
			// before the first put, so the result holds either all eighteen keys or none.
			e.printStackTrace();
		}
		// A HashMap, so iterating it gives no fixed field order, and callers should read by key.
		return map;
	}
}
