package com.cn.tc.client.eetopin.net;

import android.content.Context;

import com.cn.tc.client.eetopin.callback.ResponseCallback;

import java.util.Map;

/**
 * The request forms some older screens call; each sends through HttpClient. A parameter map given
 * without a URL is a RequestParams that holds its own.
 */
public class HttpHelper {

	/** POST of a built request (a RequestParams holding its URL). */
	public static void request(Map<String, String> request, ResponseCallback callback) {
		HttpClient.request(request, callback);
	}

	public static void request(String url, Map<String, String> params, ResponseCallback callback) {
		HttpClient.post(null, url, params, callback);
	}

	public static void request(Context context, String url, Map<String, String> params, ResponseCallback callback) {
		HttpClient.post(context, url, params, callback);
	}

	public static void request(Context context, String url, Map<String, String> params, ResponseCallback callback,
			boolean showToast) {
		HttpClient.post(context, url, params, callback, showToast);
	}

	public static void post(String url, Map<String, String> params, ResponseCallback callback) {
		HttpClient.post(null, url, params, callback);
	}

	public static void post(Context context, String url, Map<String, String> params, ResponseCallback callback,
			boolean showToast) {
		HttpClient.post(context, url, params, callback, showToast);
	}

	public static void postWithContext(Context context, String url, Map<String, String> params,
			ResponseCallback callback) {
		HttpClient.post(context, url, params, callback);
	}

	/** GET of a URL or of a built request. */
	public static void get(Context context, Object request, ResponseCallback callback) {
		HttpClient.get(context, request, callback);
	}

	/** GET of a URL that already holds its query. */
	public static void sendRequest(Context context, String url, ResponseCallback callback) {
		HttpClient.get(context, url, callback);
	}
}
