package com.cn.tc.client.eetopin.callback;

import com.cn.tc.client.eetopin.interfaces.UpdateButtonInterface;

/**
 * A points-exchange screen that re-checks whether its exchange button may be used whenever an
 * amount in its card list changes (the list's adapter calls updateButton).
 */
public interface ExchangeStateListener extends UpdateButtonInterface {
	void checkExchangeEnabled();

	@Override
	default void updateButton() {
		checkExchangeEnabled();
	}
}
