/*
 * Click callback that identifies the clicked item only by an int id.
 */
package com.cn.tc.client.eetopin.interfaces;

public interface MyItemClick {
	public void onItemClick(int id);
}
