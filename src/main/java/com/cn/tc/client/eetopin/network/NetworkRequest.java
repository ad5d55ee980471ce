package com.cn.tc.client.eetopin.network;

import android.content.Context;

import com.cn.tc.client.eetopin.listener.HttpResponseListener;
import com.cn.tc.client.eetopin.net.HttpClient;

import java.util.Map;

/**
 * Requests of the screens that answer through an HttpResponseListener; a URL alone is fetched
 * with GET, a URL with parameters is posted as a form. Sent through HttpClient.
 */
public class NetworkRequest {

	public static void request(String url, HttpResponseListener listener) {
		HttpClient.get(null, url, listener);
	}

	public static void request(Context context, String url, HttpResponseListener listener) {
		HttpClient.get(context, url, listener);
	}

	public static void request(String url, Map<String, String> params, HttpResponseListener listener) {
		HttpClient.post(null, url, params, listener);
	}

	public static void get(Context context, String url, HttpResponseListener listener) {
		HttpClient.get(context, url, listener);
	}

	public static void post(Context context, String url, Map<String, String> params, HttpResponseListener listener) {
		HttpClient.post(context, url, params, listener);
	}

	/** POST with no progress dialog and no failure toast. */
	public static void send(String url, Map<String, String> params, HttpResponseListener listener) {
		HttpClient.post(null, url, params, listener, false);
	}
}
