package com.cn.tc.client.eetopin.network;

import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;

import java.io.File;
import java.util.Map;

/**
 * Requests sent without a screen (no progress dialog), through HttpClient; an instance (from
 * EETOPINApplication.getRequestManager) cancels the app's requests by tag.
 */
public class RequestManager {

	/** Cancels the requests sent with tag, on the volley queues and through HttpClient. */
	public void cancelRequests(String tag) {
		EETOPINApplication app = EETOPINApplication.getInstance();
		app.getRequestQueue().cancelAll(tag);
		app.getMultiPartRequestQueue().cancelAll(tag);
		HttpClient.cancelByTag(tag);
	}

	public static void get(String url, ResponseCallback callback) {
		HttpClient.get(null, url, callback);
	}

	public static void post(String url, Map<String, String> params, ResponseCallback callback) {
		HttpClient.post(null, url, params, callback);
	}

	/** Multipart POST of params with the files by field name. */
	public static void upload(String url, Map<String, String> params, Map<String, File> files,
			ResponseCallback callback) {
		HttpClient.upload(url, params, files, callback);
	}
}
