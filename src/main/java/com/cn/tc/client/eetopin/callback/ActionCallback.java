package com.cn.tc.client.eetopin.callback;

/**
 * Called when the user acts on an item (onAction) or finishes a choice (onComplete); each
 * does nothing unless overridden.
 */
public interface ActionCallback {
	default void onAction(Object item) {
	}

	default void onComplete(Object result) {
	}
}
