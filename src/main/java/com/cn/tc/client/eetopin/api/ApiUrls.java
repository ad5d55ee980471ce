package com.cn.tc.client.eetopin.api;

import com.cn.tc.client.eetopin.request.RequestParams;

/** GET URLs with the common parameters (version, account, md5 of the password), as JsonParam builds them. */
public class ApiUrls {

	/** The URL with the common parameters only. */
	public static String withSignature(String url) {
		return JsonParam.getCommonParams(url);
	}

	/** Communication/MerchantList of one type, optionally matching merchant_name. */
	public static String buildUrl(String url, String merchant_name, String user_id, int merchant_type) {
		return JsonParam.getCommunicationMerchantList(url, merchant_name, user_id, merchant_type);
	}

	/** The URL with the common parameters and user_id. */
	public static String appendUserId(String url, String user_id) {
		return JsonParam.getUserRichPlayerUrl(url, user_id);
	}

	/** patient/managePatient: the patients of the user. */
	public static RequestParams buildManagePatientParams(String user_id) {
		return RequestParams.managePatient(user_id);
	}
}
