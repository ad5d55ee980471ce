package com.cn.tc.client.eetopin.request;

import com.cn.tc.client.eetopin.api.JsonParamUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds the parameters every request of the older screens carries: version, user_account and the
 * md5 of the stored password, as JsonParamUtils puts them. Keys put afterwards replace them.
 */
public class CommonParams {

	public static void addCommonParams(Map<String, String> params) {
		if (params == null) {
			return;
		}
		HashMap<String, String> common = new HashMap<String, String>();
		JsonParamUtils.getCommonParamsString(common);
		params.putAll(common);
	}

	public static void addCommon(Map<String, String> params) {
		addCommonParams(params);
	}

	public static void addTo(Map<String, String> params) {
		addCommonParams(params);
	}

	public static void appendCommon(Map<String, String> params) {
		addCommonParams(params);
	}

	public static void fill(Map<String, String> params) {
		addCommonParams(params);
	}
}
