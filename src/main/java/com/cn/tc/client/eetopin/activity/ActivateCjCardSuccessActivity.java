/*
 * Confirms that a card was activated, under the title "激活成功". Both the back button in the layout
 * and the title bar's left button send the ACTION_REFRESH_HOME_CARDLIST broadcast and then close
 * the screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;

/**
 * 卡激活成功页面
 */
public class ActivateCjCardSuccessActivity extends TitleBarActivity {
	private Button btnBcak;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activatecjcard_success);
		initView();
	}
	
	private void initView() {
		btnBcak = (Button) findViewById(R.id.btn_back);
		btnBcak.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				sendBroadcast(new Intent("ACTION_REFRESH_HOME_CARDLIST")); // 用于刷新首页卡列表
				finish();
			}
		});
	}
	
	/**
	 * The title bar's buttons need no extra setup here. The right click does nothing.
	 */
	@Override
	protected void setupButtons(ImageView btn_left, ImageView btn_right) {

	}

	@Override
	protected void onLeftClick() {
		// 用于刷新首页卡列表
		sendBroadcast(new Intent("ACTION_REFRESH_HOME_CARDLIST"));
		finish();
	}

	@Override
	protected void onRightClick() {

	}

	@Override
	protected String getTitleText() {
		return "激活成功";
	}
}
