package com.cn.tc.client.eetopin.callback;

/**
 * Called with the position of the clicked row.
 */
public interface ItemClickListener2 {
	void onItemClick(int position);
}
