/*
 * Reads the top-level "success" and "msg" fields of a server reply into a map: "msg" as a String,
 * "" when absent, and "success" as a Boolean, false when absent.
 */
package com.talvalia.merryto.parser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务端返回的success和msg字段
 */
public class BaseResponseParser {

	public static Map<String, Object> parseBaseResponse(String jsonSrc) {
		JSONObject obj = null;
		boolean success = false;
		String msg = "";
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			obj = new JSONObject(jsonSrc);
			success = obj.optBoolean("success");
			msg = obj.optString("msg");
			if (msg != null && !msg.equals("")) {
				map.put("msg", msg);
			}else {
				map.put("msg", "");
			}
			map.put("success", success);
		} catch (JSONException e) {
			// Malformed JSON lands here before either key is set, so the map comes back empty.
			e.printStackTrace();
		}
		return map;
	}
}
