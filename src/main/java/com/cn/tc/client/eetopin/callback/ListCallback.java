package com.cn.tc.client.eetopin.callback;

import java.util.List;

/**
 * Answer of a list request: the parsed rows, or the failure text to show.
 */
public interface ListCallback<T> {
	void onSuccess(List<T> items);

	void fail(String message);
}
