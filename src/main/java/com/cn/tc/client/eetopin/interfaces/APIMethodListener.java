/*
 * Reports an API call's outcome as a result string or an error string.
 */
package com.cn.tc.client.eetopin.interfaces;

public interface APIMethodListener {
	public void onSuccessful(String result);

	public void onFail(String error);
}
