/*
 * Reads a reply carrying "driver" and "user" objects into a flat map: "orgId" from "driver",
 * "fullName" from "user"."per", plus the top-level "msg" and "success", each string "" when
 * absent.
 */
package com.talvalia.merryto.parser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务端返回的司机和用户信息的json数据类
 */
public class DriverInfoParser {

	public static Map<String, Object> parseDriverInfo(String jsonSrc) {
		JSONObject obj = null;
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			obj = new JSONObject(jsonSrc);
			boolean success = obj.optBoolean("success");
			String msg = obj.optString("msg");
			// "driver", "user" and "per" are required, because getJSONObject throws when one is
			// missing. "success" is put last, so such a reply never gets that key, while a missing
			// "per" still leaves "orgId" in the map.
			JSONObject driver = obj.getJSONObject("driver");
			JSONObject user = obj.getJSONObject("user");

			String orgId = driver.optString("orgId");

			if (orgId != null && !orgId.equals("")) {
				map.put("orgId", orgId);
			} else {
				map.put("orgId", "");
			}
			String fullName = user.getJSONObject("per").optString("fullName");
			if (msg != null && !msg.equals("")) {
				map.put("msg", msg);
			} else {
				map.put("msg", "");
			}
			if (fullName != null && !fullName.equals("")) {
				map.put("fullName", fullName);
			} else {
				map.put("fullName", "");
			}

			map.put("success", success);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
