/*
 * Single-method callback that hands an int position to its implementer.
 */
package com.cn.tc.client.eetopin.welcome;

public interface OnViewChangeListener {
	public void OnViewChange(int position);
}
