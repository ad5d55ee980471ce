/*
 * Shows the account security screen, whose single account row opens the user logout screen; the
 * title bar's left button closes it.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;

public class AccountSecurityActivity extends TitleBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_security);
		
		// This row is the only one with a listener here, and each tap starts a new logout screen
		// on top of this one.
		findViewById(R.id.tc_account).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AccountSecurityActivity.this, UserLogoutActivity.class);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected String getTitleText() {
		return getString(R.string.account_security);
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onRightClick() {		
	}

	@Override
	protected void setupButtons(ImageView left, ImageView right) {	
	}

}
