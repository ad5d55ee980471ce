/*
 * A notice page for opening a new card. Its OK button starts AliRPK verification with the argument
 * "0". On success, the identity fields from the verification response are passed as extras to
 * ActivateTccardActivity. On failure, RpkResultActivity opens with success false and the error
 * text. This page is not finished in either case, so going back returns to it.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AliRPK;

import org.json.JSONObject;

/**
 * 
 * 类描述: 新开茄子卡须知
 */
public class ActivateTcCardNoticeActivity extends TitleBarActivity {

	private String userId;
	private SharedPrefs mPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate_tcnotice);
		initView();
		initData();
	}

	private void initData() {
		mPrefs = SharedPrefs.getInstance("sharedpref", this);
		userId = mPrefs.getString("userId", "-1");
	}

	private void initView() {
		Button okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(this);
	}

	@Override
	protected String getTitleText() {
		return "新开茄子卡";
	}

	@Override
	protected void setupButtons(ImageView ivLeft, ImageView ivRight) {
	}

	@Override
	protected void onRightClick() {
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			startRpkVerification();
			break;

		default:
			break;
		}
	}

	private void startRpkVerification() {
		/**
		 * 阿里RPK认证
		 */
		AliRPK.doRpkStart(this, "0", new AliRPK.CallBack() {

			@Override
			public void onFail(String error) {
				openRpkFailure(error);
			}

			@Override
			public void onSuccess(JSONObject response) {
				Intent intent = new Intent(ActivateTcCardNoticeActivity.this, ActivateTccardActivity.class);
				// optString returns "" for a missing key, so each of these extras is a string,
				// never null, even when the response lacks the field.
				intent.putExtra("name", response.optString("name"));
				intent.putExtra("num", response.optString("num"));
				intent.putExtra("guestCertTypeName", response.optString("guestCertTypeName"));
				intent.putExtra("address", response.optString("address"));
				intent.putExtra("frontUrl", response.optString("frontUrl"));
				intent.putExtra("backUrl", response.optString("backUrl"));
				intent.putExtra("startDate", response.optString("startDate"));
				intent.putExtra("endDate", response.optString("endDate"));
				intent.putExtra("sex", response.optString("sex"));
				startActivity(intent);
			}

		});
	}
	/**开通茄子卡失败界面*/
	private void openRpkFailure(String error){
		Intent intent = new Intent();
		intent.setClass(ActivateTcCardNoticeActivity.this, RpkResultActivity.class);
		// RpkResultActivity receives success false and the error text under "msg".
		intent.putExtra("success", false);
		intent.putExtra("msg", error);
		startActivity(intent);
	}
}
