/*
 * Runs the forgot-payment-password check. The user proves identity with an image captcha, an SMS
 * code sent to the bound phone and an ID number, then moves on to EggplantSetPwdActivity. onCreate
 * binds the views, reads the stored phone, card number and user id, and then loads the first
 * captcha, whose key is sent with the SMS request. Submit stays disabled until all three inputs
 * hold text. When the next screen returns RESULT_OK, this activity passes RESULT_OK to its own
 * caller and closes.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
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
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;

public class EggplantResetPwdActivity extends TitleBarActivity implements
		TextWatcher {
	/** 填写手机号码 */
	private TextView phoneText;
	/** 填写图片验证码 */
	private EditText imgCodeInput;
	/** 填写短信验证码 */
	private EditText smsCodeInput;
	/** 填写身份证号码 */
	private EditText idInput;

	/**
	 * The current SMS countdown. It is replaced after each successful SMS send and cancelled in
	 * onDestroy.
	 */
	private SmsCountDownTimer countDownTimer;

	private SharedPrefs prefs;
	private String userId;
	private String cardNo;
	private String phone;
	
	private TextView smsButton;
	private ImageView imgCodeImage;
	private Button submitButton;
	/**
	 * Key from the latest captcha response, sent alongside the typed captcha in the SMS request.
	 * It stays null until the first captcha response arrives.
	 */
	private String imgVerifyKey;
	private LinearLayout rootLayout;

	private void initData() {
		prefs = SharedPrefs.getDefault(this);
		// The default "00000000000" is 11 characters, so it passes the length check below and
		// shows as "000****0000".
		phone = prefs.getString("bind_number", "00000000000");
		cardNo = prefs.getString("TCCARD_NO", "");
		userId = prefs.getString("userId", "");
		// Only numbers of exactly 11 characters are masked, keeping the first 3 and last 4 digits,
		// so "12345678901" shows as "123****8901". Other lengths leave the field untouched.
		if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
			String mPhone = phone.substring(0, 3) + "****"
					+ phone.substring(7, phone.length());
			phoneText.setText(mPhone);

		}

	}

	private void initView() {
		rootLayout = (LinearLayout) findViewById(R.id.ll_rootview);
		phoneText = (TextView) findViewById(R.id.et_phone);
		imgCodeInput = (EditText) findViewById(R.id.et_imgcode);
		smsCodeInput = (EditText) findViewById(R.id.et_smscode);
		idInput = (EditText) findViewById(R.id.et_id);
		imgCodeImage = (ImageView) findViewById(R.id.iv_imgcode);
		smsButton = (TextView) findViewById(R.id.tv_smscode);
		submitButton = (Button) findViewById(R.id.btn_submit);

		// This activity is the click listener and the text watcher for all of these views. onClick
		// dispatches on the view id.
		imgCodeImage.setOnClickListener(this);
		smsButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		imgCodeInput.addTextChangedListener(this);
		smsCodeInput.addTextChangedListener(this);
		idInput.addTextChangedListener(this);

		// Tapping the background hides the soft keyboard.
		rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
			}
		});

	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
	}

	protected void handleSmsResult(String result) {
		JSONObject jsObject = DecryptionUtils.transtoObject(result);
		if (jsObject == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(jsObject);
		// On success, any running countdown is cancelled before a new 60 s one starts, so two
		// timers never write to the button at once.
		if (status.getStatus_code() == 0) {
			EETOPINApplication.showToastRes(R.string.codetophone);
			// 开启倒计时
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			countDownTimer = new SmsCountDownTimer(60000, 1000);
			countDownTimer.start();
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}

	class SmsCountDownTimer extends CountDownTimer {

		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			smsButton.setText("重发");
			smsButton.setEnabled(true);
			smsButton.setSelected(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Ticks every second and uses integer division, so 59400 ms shows as "59s". The button
			// stays disabled and selected while counting, and onFinish re-enables it as "重发".
			smsButton.setText((millisUntilFinished / 1000) + "s");
			smsButton.setEnabled(false);
			smsButton.setSelected(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// All three watched fields end up here. Only non-empty length is checked, with no check of
		// format.
		if (imgCodeInput.length() > 0 && smsCodeInput.length() > 0
				&& idInput.length() > 0) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cunji_forgetpwd);

		initView();
		initData();
		// initView must run before initData, because initData writes the masked phone into
		// phoneText.
		requestImgVerify();
	}

	@Override
	public void onClick(View v) {
		// The superclass handler runs first, then this class dispatches on the view id.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			submitIdentity();
			break;
		case R.id.iv_imgcode:
			requestImgVerify();
			break;
		case R.id.tv_smscode:
			String imgCode = imgCodeInput.getText().toString().trim();
			// The SMS request needs a typed image code. When it is empty, a prompt is shown and
			// nothing is sent.
			if (TextUtils.isEmpty(imgCode)) {
				EETOPINApplication.showToast2("请输入图片验证码");
				return;
			}
			requestSmsCode(imgCode);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取短信验证码
	 * 
	 * @param imgCode
	 */
	private void requestSmsCode(final String imgCode) {

		// Sends the stored phone, the literal type "16", the typed captcha and imgVerifyKey. The
		// same "16" is passed again when the identity is validated.
		HttpClient.request(this, RequestParams.verifyCodeParams(Configuration.HTTP_HOST
				+ "findPwd/getVerifyCode", this.phone, null, "16",
				imgCode, imgVerifyKey), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String result) {
				handleSmsResult(result);
			}

			@Override
			public void onResponseFail(String error) {
			}
		});
	}

	/**
	 * 获取图片验证码
	 */
	private void requestImgVerify() {
		// Also re-run when the captcha image is tapped, which replaces both the image and
		// imgVerifyKey.
		HttpClient.request(this, RequestParams.getImgVerifyParams(Configuration.HTTP_HOST
				+ "User/GetImgVerify", "", "", ""), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String result) {
				handleImgVerifyResult(result);

			}

			@Override
			public void onResponseFail(String error) {
			}
		});
	}

	protected void handleImgVerifyResult(String result) {
		JSONObject jsObject = DecryptionUtils.transtoObject(result);
		if (jsObject == null) {
			return;
		}
		JSONStatus status = JsonUtils.getStatus(jsObject);
		if (status.getStatus_code() == 0) {

			JSONObject bizObject = JsonUtils.getBIZOBJ_JSONObject(jsObject);
			if (bizObject == null) {
				return;
			}

			// Keeps the key for the SMS request and loads the captcha image from the returned url.
			String url = bizObject.optString("url");
			imgVerifyKey = bizObject.optString("key");
			ImageLoader2.getInstance().displayImage(url, imgCodeImage);

		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}

	private void submitIdentity() {
		final String smsCode = smsCodeInput.getText().toString().trim();
		final String identityCode = idInput.getText().toString().trim();
		// Sends the trimmed SMS code and ID number with the stored card number, user id and phone.
		// No format check is made on this side.
		HttpClient.post(this, Configuration.HTTP_HOST
				+ "tcCard/validateIDCard", RequestParams.validateIdCardParams(
				cardNo, userId, identityCode, this.phone, smsCode, "16"),
				new ResponseCallback() {
					@Override
					public void onResponseSuccess(String result) {
						handleValidateResult(result, smsCode);
					}

					@Override
					public void onResponseFail(String error) {
					}
				});
	}

	/**
	 * 处理验证结果
	 * 
	 * @param result
	 * @param smsCode
	 */
	private void handleValidateResult(String result, String smsCode) {
		JSONObject jsObject = DecryptionUtils.transtoObject(result);
		if (jsObject == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(jsObject);
		if (status.getStatus_code() == 0) {
			// Request code 100 is the one matched in onActivityResult.
			startActivityForResult(new Intent(EggplantResetPwdActivity.this, EggplantSetPwdActivity.class), 100);
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 100 returning RESULT_OK closes this screen. Backing out of the next screen
		// leaves the user here.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so that ticks do not update the button after the activity is
		// destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	@Override
	protected void setupExtraViews(ImageView leftButton, ImageView rightButton,
			TextView titleTextView) {
		super.setupExtraViews(leftButton, rightButton, titleTextView);
		// Uses the close icon for the left button.
		leftButton.setImageResource(R.drawable.nav_cancel);
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onRightClick() {
	}

	@Override
	protected String getTitleText() {
		return "忘记支付密码";
	}
	
	@Override
	protected void setupButtons(ImageView leftBtn, ImageView rightBtn) {	
		
	}
}
