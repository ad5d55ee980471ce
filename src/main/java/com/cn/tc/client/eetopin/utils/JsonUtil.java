package com.cn.tc.client.eetopin.utils;

import org.json.JSONObject;

/**
 * Parses an answer body into JSON.
 */
public class JsonUtil {

	/** The body as a JSON object, or null when it is empty or not JSON. */
	public static JSONObject parse(String text) {
		if (text == null || text.isEmpty()) {
			return null;
		}
		try {
			return new JSONObject(text);
		} catch (Exception e) {
			return null;
		}
	}
}
