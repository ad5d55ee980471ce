package com.cn.tc.client.eetopin.request;

import com.cn.tc.client.eetopin.api.JsonParam;

/**
 * GET URLs (with their query and the common parameters) of the requests EETOPINActivityGroup
 * sends, and the click statistics it posts.
 */
public class RequestUrls {

	/** index/versionCheck of the running version on os. */
	public static String versionCheckUrl(String url, String os, String curr_version) {
		return JsonParam.getVersionCheck(url, os, curr_version);
	}

	/** communication/friendList: a page of friends changed since timestamp. */
	public static String friendListUrl(String url, String mobile_uid, int page, int pagesize, String timestamp) {
		return JsonParam.getCommunicationFriendList(url, mobile_uid, page, pagesize, timestamp);
	}

	/** index/person of the user, for the device's country. */
	public static String personInfoUrl(String url, String global_user_id, String country) {
		RequestParams params = RequestParams.create(url);
		params.put("global_user_id", global_user_id);
		params.put("country", country);
		return params.toUrl();
	}

	/** The click statistics of the user. */
	public static RequestParams clickUvParams(String user_id) {
		return RequestParams.clickUvParams(user_id);
	}
}
