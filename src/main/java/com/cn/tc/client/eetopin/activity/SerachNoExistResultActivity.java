/*
 * Shows a "no result" screen for a searched phone number: the number comes from the intent extra
 * "mobile" and is put in a text view, and both the OK button and the title bar's left button close
 * the activity.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;

public class SerachNoExistResultActivity extends TitleBarActivity {

	private TextView phoneText;
	private Button okButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serachresult_noexist);
		// initView must run before initData, because initData writes into the text view that
		// initView looks up.
		initView();
		initData();
	}

	private void initData() {
		String phone=getIntent().getStringExtra("mobile");
		phoneText.setText(phone);
	}

	private void initView() {
		phoneText = (TextView) findViewById(R.id.tv_phone);
		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onRightClick() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected String getTitleText() {
		return "搜索结果";
	}

	@Override
	protected void setupButtons(ImageView leftOpt, ImageView rightOpt) {
		
	}
}
