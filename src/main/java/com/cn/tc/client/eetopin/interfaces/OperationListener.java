/*
 * Callback pair: itemClick takes a view id, itemLongClick takes an arbitrary object.
 */
package com.cn.tc.client.eetopin.interfaces;

public interface OperationListener {

	public void itemClick(int viewid);
	
	public void itemLongClick(Object obj);

}
