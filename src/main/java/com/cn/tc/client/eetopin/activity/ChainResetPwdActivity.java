/*
 * Runs a password-recovery check. On open it loads an image captcha; once the captcha text is
 * typed it can request an SMS code for the stored phone number; then it submits the SMS code with
 * an ID number for server verification. The captcha response supplies imgKey, which the SMS
 * request sends back, so a captcha must be fetched before an SMS code can be requested. A passed
 * check opens ChainSetPwdActivity for a result, and when that returns RESULT_OK this screen passes
 * RESULT_OK back and closes. ResendTimer locks the SMS button for 60 seconds after each successful
 * send.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;

public class ChainResetPwdActivity extends TitleBarActivity implements TextWatcher {

	private LinearLayout rootLayout;
	private TextView phoneText;
	private EditText imgCodeEdit, smsCodeEdit, idEdit;
	private ImageView imgCodeView;
	private TextView smsButton;
	private Button submitButton;

	private SharedPrefs prefsManager;
	private String phoneNumber;
	private String userId;
	private ResendTimer resendTimer;
	/**
	 * Key of the captcha image now shown, replaced on every refresh and sent with the typed
	 * captcha text in the SMS request.
	 */
	private String imgKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chain_forgetpwd);
		initView();
		initData();
		requestImgCode();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the countdown, so onTick and onFinish no longer update smsButton after
		// the screen is gone.
		if (resendTimer != null) {
			resendTimer.cancel();
		}
	}
	
	protected void setupExtraViews(ImageView leftButton, ImageView rightButton, TextView titleTextView) {
		super.setupExtraViews(leftButton, rightButton, titleTextView);
		leftButton.setImageResource(R.drawable.nav_cancel);
	}

	@Override
	protected String getTitleText() {
		return "密码找回";
	}

	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton) {
	}

	@Override
	protected void onRightClick() {
	}

	@Override
	protected void onLeftClick() {
		finish();
	}
	
	private void initData() {
		prefsManager = SharedPrefs.getInstance(this);
		// The phone number and user id come from shared preferences, not from the Intent, and both
		// are sent in the later requests.
		phoneNumber = prefsManager.getString("bind_number", "00000000000");
		userId = prefsManager.getString("userId", "");
		// Only an 11-character number is masked and shown, keeping the first 3 and last 4
		// characters, so 12345678901 becomes 123****8901. Any other length leaves phoneText as
		// laid out.
		if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
			String t = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7, phoneNumber.length());
			phoneText.setText(t);
		}
	}

	private void initView() {
		rootLayout = (LinearLayout) findViewById(R.id.ll_rootview);
		phoneText = (TextView) findViewById(R.id.et_phone);
		imgCodeEdit = (EditText) findViewById(R.id.et_imgcode);
		smsCodeEdit = (EditText) findViewById(R.id.et_smscode);
		idEdit = (EditText) findViewById(R.id.et_id);
		imgCodeView = (ImageView) findViewById(R.id.iv_imgcode);
		smsButton = (TextView) findViewById(R.id.tv_smscode);
		submitButton = (Button) findViewById(R.id.btn_submit);

		imgCodeView.setOnClickListener(this);
		smsButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		// All three inputs share one watcher, so afterTextChanged can check every field again
		// after any edit.
		imgCodeEdit.addTextChangedListener(this);
		smsCodeEdit.addTextChangedListener(this);
		idEdit.addTextChangedListener(this);

		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_smscode:
			String imgCode = imgCodeEdit.getText().toString().trim();
			// The SMS request needs the typed captcha, so an empty one stops here with a toast.
			if (TextUtils.isEmpty(imgCode)) {
				EETOPINApplication.showToast2("请输入图片验证码");
				return;
			}
			requestSmsCode(imgCode);
			break;
		case R.id.btn_submit:
			checkResetPassword();
			break;
		case R.id.iv_imgcode:
			requestImgCode();
			break;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Submit is enabled only while the captcha, SMS code and ID fields are all non-empty,
		// although checkResetPassword sends only the SMS code and the ID number.
		if (imgCodeEdit.length() > 0 && smsCodeEdit.length() > 0 && idEdit.length() > 0) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}

	private void checkResetPassword() {
		String smsCode = smsCodeEdit.getText().toString().trim();
		String idNumber = idEdit.getText().toString().trim();
		String url = Configuration.HTTP_HOST + "chainAssetsPassword/passwordResetCheck";
		HttpClient.requestWithUrl(this, url, RequestParams.passwordResetCheckParams(userId, idNumber, phoneNumber, smsCode), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String json1) {
				handleResetCheckResponse(json1);
			}

			@Override
			public void onResponseFail(String json1) {
			}
		});
	}

	private void requestSmsCode(String  imgCode) {
		String url = Configuration.HTTP_HOST + "findPwd/getVerifyCode";
		// The typed captcha text and the imgKey from the last image response are sent together
		// with the phone number.
		HttpClient.request(this, RequestParams.getVerifyCodeParams(url, phoneNumber, null, "6", imgCode, imgKey), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String json1) {
				handleSmsResponse(json1);
			}

			@Override
			public void onResponseFail(String json1) {
			}
		});
	}

	private void requestImgCode() {
		String url = Configuration.HTTP_HOST + "User/GetImgVerify";
		HttpClient.request(this, RequestParams.getImgVerifyParams(url, "", "", ""), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String json1) {
				handleImgCodeResponse(json1);
			}

			@Override
			public void onResponseFail(String json1) {
			}
		});
	}

	protected void handleImgCodeResponse(String responseString) {
		JSONObject jObj = DecryptionUtils.transtoObject(responseString);
		if (jObj != null) {
			JSONStatus status = JsonUtils.getStatus(jObj);
			if (status.getStatus_code() == 0) {
				JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(jObj);
				if (bizObj != null) {
					// The image loads from the returned url and its key is kept for the next SMS
					// request. A null payload leaves the old image and key in place.
					String url = bizObj.optString("url");
					imgKey = bizObj.optString("key");
					ImageLoader2.getInstance().displayImage(url, imgCodeView);

				}
			} else {
				EETOPINApplication.showToast2(status.getError_msg());
			}
		}
	}

	
	private void hideKeyboard() {
		InputMethodManager aImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		aImm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
	}

	protected void handleSmsResponse(String responseString) {
		JSONObject jObj = DecryptionUtils.transtoObject(responseString);
		if (jObj == null) {
			EETOPINApplication.showToast2("网络错误！");
		} else {
			JSONStatus status = JsonUtils.getStatus(jObj);
			if (status.getStatus_code() == 0) {
				EETOPINApplication.showToastRes(R.string.codetophone);
				// Counts down from 60 seconds, ticking once a second.
				resendTimer = new ResendTimer(60 * 1000, 1000);
				resendTimer.start();
			} else {
				EETOPINApplication.showToast2(status.getError_msg());
			}
		}
	}

	protected void handleResetCheckResponse(String responseString) {
		JSONObject jobj = DecryptionUtils.transtoObject(responseString);
		if (jobj == null) {
			EETOPINApplication.showToast2("网络错误！");
		} else {
			JSONStatus status = JsonUtils.getStatus(jobj);
			if (status.getStatus_code() == 0) {
				Intent intent = new Intent(this, ChainSetPwdActivity.class);
				intent.putExtra("type", false);
				// Request code 100 is the one onActivityResult checks before closing this screen.
				startActivityForResult(intent, 100);
			} else {
				EETOPINApplication.showToast2(status.getError_msg());
			}
		}
	}

	class ResendTimer extends CountDownTimer {

		public ResendTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, so 59400 ms remaining displays 59s. The button stays
			// disabled and selected until onFinish enables it again with the resend text.
			smsButton.setText(millisUntilFinished / 1000 + "s");
			smsButton.setEnabled(false);
			smsButton.setSelected(true);
		}

		@Override
		public void onFinish() {
			smsButton.setText("重发");
			smsButton.setEnabled(true);
			smsButton.setSelected(false);
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the activity started with code 100 closes this screen, and it
		// forwards RESULT_OK to its own caller.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
