/*
 * Reads the reply to an order edit: the top-level "success" and "msg", then six fields of the
 * changed "order", each string "" when absent. UpdateOrderCallback uses the "success" value to
 * decide whether to send the edited values back to the calling screen.
 */
package com.talvalia.merryto.parser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析修改工单后服务端返回的json数据类
 */
public class UpdateOrderParser {

	public static Map<String, Object> parseUpdateOrder(String jsonSrc) {
		JSONObject obj = null;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			obj = new JSONObject(jsonSrc);
			boolean success = obj.optBoolean("success");
			String msg = obj.optString("msg");

			String alterShowServiceType = "";
			String alterRekmark = "";
			String alterCargoWeight = "";
			String alterOtherFee = "";
			String alterMileage = "";
			String alterTotalFee = "";

			if (msg != null && !msg.equals("")) {
				map.put("msg", msg);
			}else {
				map.put("msg", "");
			}

			// "msg" and "success" are stored before the "order" lookup, so a reply without an
			// order still reports its outcome and only the six order keys are missing.
			map.put("success", success);

			// A missing or non-object "order" throws here and leaves two entries. Malformed JSON
			// throws at the constructor instead and leaves the map empty.
			JSONObject objOrder = obj.getJSONObject("order");

			alterShowServiceType = objOrder.optString("showServiceType");
			alterOtherFee = objOrder.optString("otherFee");
			alterRekmark = objOrder.optString("rekmark");
			alterCargoWeight = objOrder.optString("cargoWeight");
			alterMileage = objOrder.optString("mileage");
			alterTotalFee = objOrder.optString("totalFee");

			if (alterShowServiceType != null && !alterShowServiceType.equals("")) {
				map.put("showServiceType", alterShowServiceType);
			} else {
				map.put("showServiceType", "");
			}
			if (alterOtherFee != null
					&& !alterOtherFee.equals("")) {
				map.put("otherFee", alterOtherFee);
			} else {
				map.put("otherFee", "");
			}
			if (alterRekmark != null && !alterRekmark.equals("")) {
				map.put("rekmark", alterRekmark);
			} else {
				map.put("rekmark", "");
			}
			if (alterCargoWeight != null && !alterCargoWeight.equals("")) {
				map.put("cargoWeight", alterCargoWeight);
			} else {
				map.put("cargoWeight", "");
			}
			if (alterMileage != null && !alterMileage.equals("")) {
				map.put("mileage", alterMileage);
			} else {
				map.put("mileage", "");
			}
			if (alterTotalFee != null && !alterTotalFee.equals("")) {
				map.put("totalFee", alterTotalFee);
			} else {
				map.put("totalFee", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
