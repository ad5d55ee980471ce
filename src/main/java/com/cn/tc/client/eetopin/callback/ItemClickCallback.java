package com.cn.tc.client.eetopin.callback;

/**
 * Hands the chosen item (or the confirmed value) of a list, dialog or picker back to its screen.
 */
public interface ItemClickCallback {
	void callback(Object data);
}
