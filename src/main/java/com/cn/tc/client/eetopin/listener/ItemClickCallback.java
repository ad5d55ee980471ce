package com.cn.tc.client.eetopin.listener;

/**
 * Called with the item a row or button of a list stands for when it is clicked.
 */
public interface ItemClickCallback {
	void onItemClick(Object data);
}
