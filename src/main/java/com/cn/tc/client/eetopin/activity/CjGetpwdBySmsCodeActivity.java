/*
 * Second step of resetting the payment password, where the user types a six-digit SMS code and the
 * server checks it before the flow moves on. initData masks the bound phone number from shared
 * preferences and starts a 60-second countdown that keeps the resend link disabled. Tapping the
 * link asks for a new SMS, using the image code and code key handed in by the starting intent.
 * When the code box reaches six characters, verifyCode posts it, and onVerifyResponse turns the
 * reply into a Message for handler. On success handler opens CjGetpwdByIDActivity with the code
 * and finishes; on failure it clears the box and shows the error.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.custom.PasswordView;
import com.cn.tc.client.eetopin.entity.ApiResult;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.utils.ApiConfig;
import com.cn.tc.client.eetopin.utils.ResponseParser;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.api.ApiParams;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 通过验证码修改支付密码
 */
public class CjGetpwdBySmsCodeActivity extends TitleBarActivity {
	
	private PasswordView passwordView;
	private TextView getCodeView;
	private TextView maskedPhoneView;
	private SharedPrefs prefs;
	private String bindNumber;
	private ResendTimer resendTimer;
	private String imageCode;
	private String codeKey;
	/**
	 * Created as a field while the activity is constructed, so it binds to the main thread's
	 * looper, and its toasts and view changes run there whatever thread the response callbacks
	 * use. Message codes: 2 is a failed SMS request, 5 a verified code, 6 a rejected code or an
	 * unreadable reply.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
				// Reads the code from the box again instead of carrying it in the message; the box
				// still holds the verified characters because only code 6 clears it.
				String smsCode = passwordView.getText().toString();
				Intent intent = new Intent();
				intent.setClass(CjGetpwdBySmsCodeActivity.this, CjGetpwdByIDActivity.class);
				intent.putExtra("smscode", smsCode);
				startActivity(intent);
				finish();
				break;
			case 6:
				passwordView.setText("");
				Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
				
			default:
				break;
			}
		}
		
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cj_resetpwd_smscode);
		initViews();
		initData();
	}
	
	
	
	private void initData() {
		prefs = SharedPrefs.getInstance("sharedpref", CjGetpwdBySmsCodeActivity.this);
		bindNumber = prefs.getString("bind_number", "00000000000");
		// Only an 11-character number is masked, keeping the first three and last four characters:
		// 12345678901 shows as 123****8901. Any other length leaves the view's layout text in
		// place.
		if(bindNumber.length() == 11) {
			String number = bindNumber.substring(0, 3) + 
			"****" + bindNumber.substring(7, bindNumber.length());
			maskedPhoneView.setText(number);	
		}
		// Both extras are used only later, when the user asks for a resend in requestSmsCode.
		codeKey = getIntent().getStringExtra("code_key");
		imageCode = getIntent().getStringExtra("imagecode");
		// The countdown starts on entry, so the resend link stays disabled for the first 60
		// seconds, ticking once per second.
		resendTimer = new ResendTimer(60 * 1000, 1000);
		resendTimer.start();
	}
	
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_getcode:
			// The request and a new countdown start together; the timer's first tick disables the
			// link again.
			requestSmsCode();
			
			// Replaces the field that onDestroy cancels.
			resendTimer = new ResendTimer(60 * 1000, 1000);
			resendTimer.start();
			break;

		default:
			break;
		}
	}



	private void initViews() {
		passwordView = (PasswordView) findViewById(R.id.pv_password);
		// Focus plus the always-visible soft input mode makes the keyboard open straight onto the
		// code box.
		passwordView.requestFocus();
		passwordView.setFocusable(true);
		passwordView.setFocusableInTouchMode(true);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		maskedPhoneView = (TextView) findViewById(R.id.tv_code);
		getCodeView = (TextView) findViewById(R.id.tv_getcode);
		getCodeView.setOnClickListener(this);
		passwordView.setPasswordLength(6);
		passwordView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Fires a verification each time the length becomes exactly six. Clearing the box
				// after a failure brings the length back to zero, so the cleared text sends no
				// request.
				if (passwordView.length() == 6) {
					String verifyCode = passwordView.getText().toString().trim();
					verifyCode(verifyCode);
				}
			}
		});
	}
	
	
	
	private void verifyCode(String verifyCode) {
		// Sends the bound number, the typed code and the same "15" value that requestSmsCode
		// passes.
		HashMap params = ApiParams.buildVerifyRegCodeParams(bindNumber, verifyCode, "15");
		HttpClient.post(this, ApiConfig.SERVER_URL + "user/verifyRegCode", params
				, new ResponseCallback() {
					
					@Override
					public void onResponseSuccess(String content) {
						onVerifyResponse(content);
					}
					
					@Override
					public void onResponseFail(String errorContent) {
						// A transport failure only empties the box so the user can retype; no
						// message is shown.
						passwordView.setText("");
					}
				});
	}



	/**
	 * Result code 0 means verified and becomes message 5. Any other code forwards the server's
	 * message as 6, and content that is not JSON is reported as a network problem, also as 6.
	 */
	protected void onVerifyResponse(String content) {
		Message message = handler.obtainMessage();
		JSONObject jsonObject = JsonUtils.toJsonObject(content);
		if (jsonObject != null) {
			ApiResult result = ResponseParser.parseResult(jsonObject);
			if (result.getCode() == 0) {
				message.what = 5;
				message.obj = getString(R.string.verify_regcode_ok);
				handler.sendMessage(message);
			} else {
				message.what = 6;
				message.obj = result.getMessage();
				handler.sendMessage(message);
			}
		} else {
			message.what = 6;
			message.obj = getString(R.string.dialog_no_net_title);
			handler.sendMessage(message);
		}
		
	}

	@Override
	protected void setupButtons(ImageView leftView, ImageView rightView) {
		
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
		return "修改支付密码";
	}
	
	
	private void requestSmsCode() {
		// The third argument is null, while the image code and code key from the intent are passed
		// along.
		HttpClient.get(this, ApiParams.buildVerifyCodeRequest(ApiConfig.SERVER_URL + "findPwd/getVerifyCode", bindNumber, null, "15", imageCode, codeKey), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String content) {
				onSendCodeResponse(content);
			}
			@Override
			public void onResponseFail(String errorContent) {
			}
		});
	}
	
	protected void onSendCodeResponse(String content) {
		Message message = handler.obtainMessage();
		JSONObject jsonObject = JsonUtils.toJsonObject(content);
		if (jsonObject != null) {
			ApiResult result = ResponseParser.parseResult(jsonObject);
			// Success is toasted directly instead of through handler, while a non-zero code goes
			// through handler as what 2. A reply that is not JSON shows nothing.
			if (result.getCode() == 0) {
				Toast.makeText(this, getResources().getString(R.string.codetophone), Toast.LENGTH_SHORT).show();
			} else {
				message.what = 2;
				message.obj = result.getMessage();
				handler.sendMessage(message);
			}
		}
		
	}
	
	
	
	/**
	 * Drives the resend link: each tick shows the remaining seconds and keeps the link disabled,
	 * and finishing re-enables it.
	 */
	class ResendTimer extends CountDownTimer {

		public ResendTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCodeView.setText("收不到验证码？重发短信");
			String str = "收不到验证码？重发短信";
			SpannableStringBuilder spannableStringBuilder =  new SpannableStringBuilder(str);
			// Colours characters 7 up to 11, which are the last four characters of the
			// eleven-character text.
			spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_main)), 7, 11, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			getCodeView.setText(spannableStringBuilder);
			getCodeView.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Example: 42000 ms left, or 42999 after integer division, gives "42秒后重发". The span
			// from 0 to length minus 4 colours just the digits and leaves the four fixed trailing
			// characters plain.
			String text = millisUntilFinished / 1000 + "秒后重发";
			SpannableStringBuilder spannableStringBuilder =  new SpannableStringBuilder(text);
			spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_main)), 0, text.length() - 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			getCodeView.setText(spannableStringBuilder);
			getCodeView.setEnabled(false);
		}

	}
	
	
	
	@Override
	protected void onDestroy() {
		// Cancels the countdown so its callbacks stop touching the views of a closing screen, then
		// hides the keyboard that initViews forced visible.
		resendTimer.cancel();
		super.onDestroy();
		InputMethodManager imm 
	       = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(passwordView.getWindowToken(), 0);
	}
	
	

}
