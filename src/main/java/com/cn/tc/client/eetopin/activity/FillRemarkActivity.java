/*
 * Lets the user edit a remark passed in the "remark" extra and returns it to the caller. OK sends
 * the text back as the "remark" extra with RESULT_OK, and the back button finishes without setting
 * a result.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.custom.StatusBarHelper;

public class FillRemarkActivity extends TitleBarActivity {
	private EditText remarkEdit;
	private Button okButton;

	private void initData() {
		String remark = getIntent().getStringExtra("remark");
		// With no remark passed, the field starts empty; otherwise the cursor is placed after the
		// last character.
		if (!TextUtils.isEmpty(remark)) {
			remarkEdit.setText(remark);
			remarkEdit.setSelection(remark.length());
		}
	}

	private void initView() {
		remarkEdit = (EditText) findViewById(R.id.et_remark);
		okButton = ((Button) findViewById(R.id.btn_OK));
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int i = v.getId();
		if (i == R.id.btn_OK) {
			Intent intent = new Intent();
			// Sent even when empty, so the caller can receive a cleared remark.
			intent.putExtra("remark", remarkEdit.getText().toString());
			setResult(RESULT_OK, intent);
			finish();

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_remark);
		StatusBarHelper.init(this);
		initView();
		// Runs once on create, so coming back to this screen keeps any edit not yet confirmed.
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected String getTitleText() {
		return "填写备注";
	}

	@Override
	protected void setupButtons(ImageView btn_barleft, ImageView btn_barright) {
	}

	@Override
	protected void onRightClick() {

	}
}
