/*
 * Turns the "deliverOrderList" array of a server reply into one map per order, in array order.
 * Eleven order fields are copied as strings, "" when absent. Every map also gets the "longitude"
 * and "latitude" that the activity's ExampleApplication holds at parse time, stored as Double. The
 * application is written to the public static field at the start of every call.
 */
package com.talvalia.merryto.parser;

import android.app.Activity;

import com.talvalia.merryto.MyApplication.ExampleApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务端返回的工单列表json数据类
 */
public class DeliverOrderListParser {
	/**
	 * Overwritten by each parseDeliverOrders call, so it holds the application of the last
	 * caller's activity.
	 */
	public static ExampleApplication application;

	public static List<Map<String, Object>> parseDeliverOrders(String json, Activity activity) {
		List<Map<String, Object>> orderList = new ArrayList<Map<String, Object>>();
		// Runs before the try block, so a null activity or an application that is not an
		// ExampleApplication throws out of the method instead of giving an empty list.
		application = (ExampleApplication) activity.getApplication();
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray jsonArray = obj.optJSONArray("deliverOrderList");
			// A reply without the array, or with something other than an array under that name,
			// gives an empty list rather than an error.
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();

					// getJSONObject throws for an element that is not an object. The catch then
					// returns the orders already added, so a failure at index 3 of a five-element
					// array leaves a list of three.
					JSONObject orderObject = jsonArray.getJSONObject(i);
					String senderArea = orderObject.optString("senderArea");
					String receiverArea = orderObject.optString("receiverArea");
					String mileage = orderObject.optString("mileage");
					String id = orderObject.optString("id");
					String totalFee = orderObject.optString("totalFee");
					String fetchTime = orderObject.optString("fetchTime");
					String paid = orderObject.optString("paid");
					String allowPay = orderObject.optString("allowPay");
					String showServiceType = orderObject.optString("showServiceType");
					String showStatus = orderObject.optString("showStatus");
					String senderLngLat = orderObject.optString("senderLngLat");
					if (senderArea != null && !senderArea.equals("")) {
						map.put("senderArea", senderArea);
					} else {
						map.put("senderArea", "");
					}

					if (receiverArea != null && !receiverArea.equals("")) {
						map.put("receiverArea", receiverArea);
					} else {
						map.put("receiverArea", "");
					}
					if (mileage != null && !mileage.equals("")) {
						map.put("mileage", mileage);
					} else {
						map.put("mileage", "");
					}
					if (id != null && !id.equals("")) {
						map.put("id", id);
					} else {
						map.put("id", "");
					}
					if (totalFee != null && !totalFee.equals("")) {
						map.put("totalFee", totalFee);
					} else {
						map.put("totalFee", "");
					}
					if (fetchTime != null && !fetchTime.equals("")) {
						map.put("fetchTime", fetchTime);
					} else {
						map.put("fetchTime", "");
					}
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
					if (showStatus != null && !showStatus.equals("")) {
						map.put("showStatus", showStatus);
					} else {
						map.put("showStatus", "");
					}
					if (senderLngLat != null && !senderLngLat.equals("")) {
						map.put("senderLngLat", senderLngLat);
					} else {
						map.put("senderLngLat", "");
					}
					
					
					// Read inside the loop, so each order gets the pair as the application holds
					// it when that order is parsed.
					double longitude = application.getLongitude();
					double latitude = application.getLatitude();
					map.put("longitude", longitude);
					map.put("latitude", latitude);
					// 将map放入list当中去
					orderList.add(map);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return orderList;
	}
}
