/*
 * Entry screen for recovering a password. The back icon closes it, and two buttons open the
 * mail-based or phone-based recovery screens without waiting for a result.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;

public class GetBackPwdActivity extends BaseActivity implements View.OnClickListener{
	ImageView backView ;
	Button mail_btn ;
	Button phone_btn ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getback_pwd_activity);
		initView();
	}
	
	private void initView(){
		backView = (ImageView) findViewById(R.id.getback_pwd_back);
		mail_btn = (Button) findViewById(R.id.getback_mail_btn);
		phone_btn = (Button) findViewById(R.id.getback_phone_btn);
		backView.setOnClickListener(this);
		mail_btn.setOnClickListener(this);
		phone_btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Each tap starts a new screen above this one, so pressing back there returns here and the
		// user can pick the other method.
		switch (v.getId()) {
		case R.id.getback_pwd_back:
			finish();
			break;
		case R.id.getback_mail_btn:
			startActivity(new Intent(this,GetBackPwdByMailActivity.class));
			break;
		case R.id.getback_phone_btn:
			startActivity(new Intent(this,GetBackPwdByPhoneActivity.class));
			break ;
		}
	}

}
