/*
 * Verifies the bound phone number with an SMS code. onCreate shows the number and requests a code
 * straight away, which starts a 60-second countdown that keeps the submit button disabled. When
 * the countdown ends, that button becomes a resend button. The title bar's right action posts the
 * typed code to the check endpoint, and a successful reply returns RESULT_OK. handleCheckResponse
 * offers another route that turns a check reply into handler messages.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpHelper;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.HashMap;

import org.json.JSONObject;

public class MobileIdentifyCodeActivity extends TitleBarActivity {
	private String TAG = "MobileIdentifyCodeActivity------>";

	private TextView numberText;
	private EditText codeInput;
	Button submitButton;
	private String bindNumber;
	/**
	 * Accepts exactly 11 digits beginning 13, 15 or 18; for example 13812345678 matches, while
	 * 17012345678 does not.
	 */
	private String phonePattern = "^((13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
	private CodeCountDownTimer countDownTimer;

	private void initData() {
		bindNumber = this.getIntent().getStringExtra("bind_number");
		// Shows the number before any validation; requestVerifyCode rejects a bad one right after.
		numberText.setText(AppUtils.getMobileNumber(bindNumber));
		requestVerifyCode();
	}

	private void initView() {
		codeInput = (EditText) findViewById(R.id.mobile_identify_code_edittext_code);
		submitButton = (Button) findViewById(R.id.mobile_identify_code_btn_submit);
		submitButton.setOnClickListener(this);
		numberText = (TextView) findViewById(R.id.txt_mobile_number_);
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.mobile_identify);
	}

	@Override
	protected void onRightClick() {
		verifyCode();
	}

	@Override
	protected void setupExtraViews(ImageView backImg, ImageView rightImg, TextView barTitleText) {
		barTitleText.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	private void requestVerifyCode() {
		String number = this.bindNumber;
		// An empty or badly formed number stops here with a toast, before any timer starts or any
		// request is sent.
		if(TextUtils.isEmpty(number)){
			Toast.makeText(this, getString(R.string.phone_not_null),Toast.LENGTH_SHORT).show();
			return;
		}else if(!number.matches(phonePattern)){
			Toast.makeText(this, getString(R.string.phone_not_correct),Toast.LENGTH_SHORT).show();
			return;
		}

		// Created once and reused; calling start again restarts the countdown from the full 60
		// seconds.
		if (countDownTimer == null) {
			countDownTimer = new CodeCountDownTimer(60000, 1000);
		}
		// The countdown starts before the request is sent, so the button stays locked even if the
		// request fails.
		countDownTimer.start();
		
		String url = Configuration.HTTP_HOST+"findPwd/getVerifyCode";
		String tag = "4";
        HashMap<String, String> params = RequestParams.verifyCodeParams(url, number, "0", tag, "", "");
		HttpHelper.request(params, new VerifyCodeCallback(MobileIdentifyCodeActivity.this));
	}

	class CodeCountDownTimer extends CountDownTimer {
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			submitButton.setText(getString(R.string.mobile_identify_code_resend));
			setSubmitEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59,999 ms remaining shows as "59s后重新发送".
			submitButton.setText(millisUntilFinished / 1000 + "s后重新发送");
			// The button stays disabled on every tick, so a code cannot be requested again until
			// onFinish.
			setSubmitEnabled(false);
		}
	}

	private void setSubmitEnabled(boolean enable) {
		submitButton.setEnabled(enable);
	}

	@Override
	protected void setupButtons(ImageView backImg, ImageView rightImg) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// Cleared after cancel so that no timer object is kept once the activity is destroyed.
		countDownTimer = null;
	}

	/**
	 * A reply that cannot be parsed produces no message; otherwise what is 1 for status 0, or 2
	 * with the server's error text in obj.
	 */
	protected void handleCheckResponse(String response) {
		Message message = handler.obtainMessage();

		JSONObject object = DecryptionUtils.transtoObject(response);
		if (object != null) {
			AppUtils.log(TAG, object.toString());
			JSONStatus status = JsonUtils.getStatus(object);
			if (status.getStatus_code() == 0) {
				message.what = 1;
				handler.sendMessage(message);
			} else {
				message.what = 2;
				message.obj = status.getError_msg();
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * 验证验证码
	 */
	private void verifyCode() {
		String urlString = Configuration.HTTP_HOST+"login/checkCode";
		String code = "";
		// Guards against a null Editable, so code stays "" and the empty-input toast below fires.
		if (codeInput.getText() != null) {
			code = codeInput.getText().toString();
		}
		if (TextUtils.isEmpty(code)) {
			Toast.makeText(MobileIdentifyCodeActivity.this, getString(R.string.code_input_hint), Toast.LENGTH_SHORT).show();
			return;
		}

		HashMap<String, String> params = RequestParams.checkCodeParams(this.bindNumber, code);
		HttpHelper.post(urlString, params, new CheckCodeCallback(MobileIdentifyCodeActivity.this));
	}

	protected void onCodeVerified(String response){
		// A null response means no reply reached this point and shows the generic code error;
		// status 0 returns RESULT_OK to the caller.
		if(response != null){
			JSONObject obj = DecryptionUtils.transtoObject(response);
			JSONStatus status = JsonUtils.getStatus(obj);
			JsonUtils.getBIZOBJ_JSONObject(obj);
			if (status.getStatus_code() == 0) {
				this.setResult(RESULT_OK);
				finish();
			}else{
				Toast.makeText(this, status.getError_msg(), Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this, getString(R.string.mobile_identify_code_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Created in a field initializer, before onCreate, and holds a reference to this activity.
	 */
	Handler handler = new VerifyCodeHandler(this);

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.mobile_identify_code_btn_submit: {
			// The submit button re-requests a code; it can only be tapped once the countdown has
			// finished and re-enabled it.
			requestVerifyCode();
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobile_identify_code_activity_layout);
		initView();
		initData();
	}
}
