/*
 * Callback that receives a value's previous and current strings.
 */
package com.cn.tc.client.eetopin.interfaces;

public interface OnItemChangeListener {
	public void callback(String beforevalue,String nowvalue);
}
