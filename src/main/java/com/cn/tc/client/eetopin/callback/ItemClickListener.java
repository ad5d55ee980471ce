package com.cn.tc.client.eetopin.callback;

/**
 * Called with the position of the clicked row and which part of it (or a count) was clicked.
 */
public interface ItemClickListener {
	void onItemClick(int position, int what);
}
