/*
 * Receives a request's response data or its error, each as a string.
 */
package com.cn.tc.client.eetopin.interfaces;

public interface RequestResultListener {
	public void onResponseSuccess(String data);

	public void onResponseFail(String error);

}
