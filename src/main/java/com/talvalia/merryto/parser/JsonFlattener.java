/*
 * Copies the entries of a JSONObject, and of every object nested in it at any depth, into the map
 * the caller passes in, and returns that same map.
 */
package com.talvalia.merryto.parser;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class JsonFlattener {
	/**
	 * 将JSONObject中的键值放入map，值为JSONObject时递归展开；
	 * key不为null时只取该键
	 */
	public static Map<String, Object> flatten(Map<String, Object> map,
			JSONObject obj, String key) {
		try {
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String nextKey = keys.next();
				if (key == null) {
					Object value = obj.get(nextKey);
					map.put(nextKey, value);
					if (value != null) {
						try {
							// The cast throws for non-object values such as strings or arrays, and
							// the empty catch skips them. A nested key overwrites an outer key of
							// the same name.
							flatten(map, (JSONObject) value, null);
						} catch (Exception e) {
						}
					}
				} else if (key.equals(nextKey)) {
					Object value = obj.get(nextKey);
					map.put(nextKey, value);
					if (value != null) {
						try {
							flatten(map, (JSONObject) value, null);
						} catch (Exception e) {
						}
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
}
