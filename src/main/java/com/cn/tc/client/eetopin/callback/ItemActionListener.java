package com.cn.tc.client.eetopin.callback;

/**
 * Click, long click and action on a list row; each does nothing unless overridden.
 */
public interface ItemActionListener {
	default void onItemClick(int position) {
	}

	default void onItemLongClick(Object data) {
	}

	default void onAction(Object data) {
	}
}
