/*
 * Declares one no-argument callback method, updateButton.
 */
package com.cn.tc.client.eetopin.interfaces;

public interface UpdateButtonInterface {
	public void updateButton();
}
