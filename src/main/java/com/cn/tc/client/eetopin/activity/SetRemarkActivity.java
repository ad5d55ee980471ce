/*
 * Sets up the remark screen with its layout and title, but its data and view setup, title-bar
 * buttons and click handlers are empty, so neither title button does anything.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;

public class SetRemarkActivity extends TitleBarActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_remark);
		initView();
		initData();
	}

	private void initData() {
		
	}

	private void initView() {
	}
	
	@Override
	protected String getTitleText() {
		return"设置备注";
	}

	@Override
	protected void setupButtons(ImageView leftOpt, ImageView rightOpt) {
		
	}

	@Override
	protected void onLeftClick() {
		
	}

	@Override
	protected void onRightClick() {
		
	}
}
