/*
 * Single-method callback that delivers an untyped Object result.
 */
package com.cn.tc.client.eetopin.interfaces;

public interface CallbackListener {
	public void callback(Object result);
}
