package com.cn.tc.client.eetopin.callback;

/**
 * Answer of one HttpClient request, called on the main thread: the body on success, or the
 * failure text (empty body, network or HTTP error).
 */
public interface ResponseCallback {
	void onResponseSuccess(String result);

	void onResponseFail(String error);
}
