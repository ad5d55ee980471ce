package com.cn.tc.client.eetopin.network;

import android.content.Context;

import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;

import java.util.Map;

/** Form POST of a screen's request, with the progress dialog, through HttpClient. */
public class RequestClient {

	public static void request(Context context, String url, Map<String, String> params, ResponseCallback callback) {
		HttpClient.post(context, url, params, callback);
	}
}
