package com.cn.tc.client.eetopin.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Input listener of PurchaseIntegralActivity's amount box: while an amount is typed, the reminder
 * shows what it costs (one point is one yuan, as the purchase sends amount * 100 fen).
 */
class AmountTextWatcher implements TextWatcher {
	private final PurchaseIntegralActivity activity;

	AmountTextWatcher(PurchaseIntegralActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String amount = s.toString().trim();
		if (TextUtils.isEmpty(amount)) {
			activity.remindText.setVisibility(View.GONE);
		} else {
			activity.remindText.setVisibility(View.VISIBLE);
			activity.remindText.setText("需支付" + amount + "元");
		}
	}
}
