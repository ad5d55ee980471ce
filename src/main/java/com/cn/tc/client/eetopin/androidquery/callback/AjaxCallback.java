package com.cn.tc.client.eetopin.androidquery.callback;

/**
 * Answer of AQuery.ajax, called on the main thread with the result (null on failure).
 */
public class AjaxCallback<T> {

	public void callback(String url, T object, AjaxStatus status) {
	}
}
