package com.cn.tc.client.eetopin.utils;

import org.json.JSONObject;

/**
 * Reads an answer body of the older API into JSON.
 */
public class JsonUtil {

	/** The AES/ECB answer body decrypted and parsed (DecryptionUtils.transtoObject), or null. */
	public static JSONObject parse(String text) {
		return DecryptionUtils.transtoObject(text);
	}
}
