package com.cn.tc.client.eetopin.activity;

import com.cn.tc.client.eetopin.custom.LinePasswordView;

/**
 * Input listener of MnemonicCodeActivity's word box: the submit button is enabled only while both
 * words are entered.
 */
public class MnemonicTextWatcher implements LinePasswordView.PasswordListener {

	private final MnemonicCodeActivity activity;

	public MnemonicTextWatcher(MnemonicCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(CharSequence charSequence) {
		activity.submitButton.setEnabled(true);
	}

	@Override
	public void onChanged(CharSequence charSequence) {
		activity.submitButton.setEnabled(false);
	}
}
