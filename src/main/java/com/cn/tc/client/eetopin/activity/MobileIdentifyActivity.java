/*
 * Lets the user verify or change the bound phone number, using the bind_number extra it receives.
 * With no number, the screen shows a bind hint, and submit opens ModifyMobileActivity in mode 1.
 * With a number, it shows the formatted number, and submit asks for confirmation before opening
 * MobileIdentifyCodeActivity with that number. Both child screens share one request code, and any
 * result from them other than cancel is passed back up as this screen closes.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.utils.AppUtils;

public class MobileIdentifyActivity extends TitleBarActivity {
	private String TAG = "ModifyMobileActivity------>";

	private TextView numberText;
	private TextView hintText;
	private Button submitButton;
	private String bindNumber;
	/**
	 * Shared by both child screens; onActivityResult treats their results the same way, so it does
	 * not need to tell them apart.
	 */
	private final int requestCode = 1;
	
	private void initData() {
		bindNumber = this.getIntent().getStringExtra("bind_number");
		// A missing extra and an empty string both count as no bound number.
		if (TextUtils.isEmpty(bindNumber)) {
			numberText.setVisibility(View.GONE);
			hintText.setText(R.string.mobile_identify_bind_hint);
			submitButton.setText(R.string.my_account_binding_mobile);
		} else {
			numberText.setVisibility(View.VISIBLE);
			// The number is formatted by AppUtils.getMobileNumber before it is shown after the
			// label.
			numberText.setText(this.getString(R.string.mobile_number)
					+ AppUtils.getMobileNumber(bindNumber));
			hintText.setText(R.string.mobile_identify_hint);
			submitButton.setText(R.string.mobile_identify_ok);
		}
	}

	private void initView() {
		submitButton = (Button) findViewById(R.id.mobile_identify_btn_submit);
		submitButton.setOnClickListener(this);
		numberText = (TextView) findViewById(R.id.txt_mobile_number);
		hintText = (TextView) findViewById(R.id.txt_mobile_number_hint);
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.mobile_identify);
	}
	
	@Override
	protected void onLeftClick(){
		finish();
	}
	

	private void onSubmitClicked() {
		if (TextUtils.isEmpty(bindNumber)) {
			openModifyMobile();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.mobile_identify_dlg_title));
			builder.setMessage(this
					.getString(R.string.mobile_identify_dlg_msg)
					+ AppUtils.getMobileNumber(bindNumber));
			// Only the confirm button moves on to code verification; cancel's listener is empty,
			// so the dialog just closes.
			builder.setPositiveButton(this.getString(R.string.confirm),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							openIdentifyCode();
						}
					});
			builder.setNegativeButton(this.getString(R.string.cancel),new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.create().show();
		}
	}

	private void openModifyMobile() {
		Intent in = new Intent(this, ModifyMobileActivity.class);
		in.putExtra("MODE", 1);
		this.startActivityForResult(in, requestCode);
	}
	
	/**
	 * Not private so the anonymous dialog listener above can call it; the bound number is
	 * forwarded for the code request.
	 */
	final void openIdentifyCode(){
		Intent in = new Intent(this,MobileIdentifyCodeActivity.class);
		in.putExtra("bind_number", bindNumber);
		this.startActivityForResult(in, requestCode);
	}

	@Override
	protected void setupButtons(ImageView backImg, ImageView rightImg) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == this.requestCode){
			// Any result other than canceled, such as RESULT_OK, is forwarded unchanged and this
			// screen closes; a cancel keeps it open.
			if(resultCode != RESULT_CANCELED){
				this.setResult(resultCode);
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.mobile_identify_btn_submit: {
			onSubmitClicked();
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_identify_activity_layout);
		// initView must come first, because initData writes into the views it looks up.
		initView();
		initData();
	}

	@Override
	protected void onRightClick() {

	}
}
