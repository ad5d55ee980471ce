package com.cn.tc.client.eetopin.callback;

/**
 * A list row that tells the adapter which of its item layouts it needs.
 */
public interface MultiTypeItem {
	/** View type of the row (0 for a plain row unless the adapter says otherwise). */
	int getItemType();
}
