/*
 * Runs the phone-based password reset screen. It loads an image captcha on start, sends an SMS
 * code once the phone number and captcha answer pass local checks, and then submits the new
 * password with that SMS code. The server returns a captcha key that is kept in imgKey and sent
 * with the SMS request, so a captcha image must have loaded before an SMS code can be requested.
 * Network results either act directly or post numbered messages to handler, which updates the SMS
 * button, shows toasts or moves on to the login screen. An InputWatcher on every field keeps the
 * next button enabled only while all five fields hold text.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.RegexpUtils;
import com.mellanix.base.utils.Configuration;

import java.util.HashMap;

import org.json.JSONObject;

/*
 * 找回密码（通过手机号找回）
 */
public class GetBackPwdByPhoneActivity extends TitleBarActivity {
	EditText phoneEt;
    TextView smsCodeBtn;
    EditText phoneCodeEt;
    /**
     * Key returned with the captcha image. It ties the typed captcha answer to the image the
     * server issued, and it is replaced each time a new image loads.
     */
    private String imgKey;
    private EditText imgCodeEt;
    private ImageView imgCodeView;
    
    EditText pwdEt;
    EditText pwdAgainEt;
    Button nextBtn;
    String phone;
    /**
     * Countdown for the SMS button. A new one is created on each accepted SMS request, and it is
     * cancelled on a send failure and in onDestroy.
     */
    SmsCountDown smsCountDown;
    
	/**
	 * Dispatches results from the request handlers by msg.what: 2 is a failed SMS send, 3 a
	 * successful reset and 4 a failed reset. In each case msg.obj carries the toast text.
	 */
	Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 2:// 验证码发送失败
            	// Restores the SMS button to its idle look right away and stops the countdown, so
            	// the user can retry without waiting out the 60 seconds.
            	smsCodeBtn.setText("重发");
            	smsCodeBtn.setClickable(true);
            	smsCodeBtn.setTextColor(getResources().getColor(R.color.color_A545E6));
            	smsCountDown.cancel();
                EETOPINApplication.showToast2(msg.obj.toString());
                break;
            case 3://重置密码成功
            	EETOPINApplication.showToast2(msg.obj.toString());
				// On success the screen moves on to login, and finish() removes this screen from
				// the back stack.
				Intent intent = new Intent(GetBackPwdByPhoneActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
            	break;
            case 4:
        		EETOPINApplication.showToast2(msg.obj.toString());
        		
            	break;
            default:
                break;
            }
        }
    };
	
	@Override
	protected String getTitleText() {
		return getString(R.string.getback_title);
	}
	
	@Override
	protected void setupButtons(ImageView btn_left, ImageView btn_right) {
		
	}
	
	@Override
	protected void onRightClick() {
		
	}
	
	@Override
	protected void onLeftClick() {
		finish();
	}

	/*
	 * 初始化UI
	 */
	private void initView() {
		phoneEt = (EditText) findViewById(R.id.getback_phone_et);
        imgCodeView = (ImageView) findViewById(R.id.iv_imgcode);
        imgCodeEt = (EditText) findViewById(R.id.getback_img_et);
        smsCodeBtn = (TextView) findViewById(R.id.getsms_code_btn);
        phoneCodeEt = (EditText) findViewById(R.id.getback_phone_code_et);
        pwdEt = (EditText) findViewById(R.id.getback_phone_pwd_et);
        pwdAgainEt = (EditText) findViewById(R.id.getback_phone_pwdaga_et);
        
        nextBtn = (Button) findViewById(R.id.getback_phone_next_btn);
        // Clicks on all three views go to onClick, which tells them apart by view id.
        nextBtn.setOnClickListener(this);
        smsCodeBtn.setOnClickListener(this);
        imgCodeView.setOnClickListener(this);
        // Each field gets its own watcher, but every watcher checks all five fields, so editing
        // any one of them re-evaluates the next button.
        phoneEt.addTextChangedListener(new InputWatcher());
        imgCodeEt.addTextChangedListener(new InputWatcher());
        phoneCodeEt.addTextChangedListener(new InputWatcher());
        pwdEt.addTextChangedListener(new InputWatcher());
        pwdAgainEt.addTextChangedListener(new InputWatcher());
	}
	
	private boolean hasAllInputs() {
		// Returns true only when phone, image code, SMS code, password and repeated password are
		// all non-empty. The text is not trimmed here, so a field holding only spaces counts as
		// filled.
		if (TextUtils.isEmpty(phoneEt.getText().toString()) 
				|| TextUtils.isEmpty(phoneCodeEt.getText().toString())
				|| TextUtils.isEmpty(pwdEt.getText().toString())
				|| TextUtils.isEmpty(pwdAgainEt.getText().toString()) || TextUtils.isEmpty(imgCodeEt.getText().toString())) {
			return false;
		}
		return true;
	}
	
	class InputWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (hasAllInputs()) {
				nextBtn.setEnabled(true);
			} else {
				nextBtn.setEnabled(false);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	};
	
	private void requestImgCode() {
        // Asks the server for a new captcha image. The failure callback does nothing, so the
        // current image and key stay in place when the request fails.
        HttpClient.request(RequestParams.getImgVerifyParams(Configuration.HTTP_HOST + "User/GetImgVerify", "", "", ""),new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                handleImgCodeResult(result);
            }

            @Override
            public void onResponseFail(String result) {

            }
        });
    }
	
	private void requestSmsCode() {
		String img_code = imgCodeEt.getText().toString().trim();
        // Sends the trimmed phone, the captcha answer and imgKey. A transport failure becomes
        // message 2 with the no-network text, which resets the SMS button.
        HttpClient.request(RequestParams.verifyCodeParams(Configuration.HTTP_HOST + "findPwd/getVerifyCode", phoneEt.getText().toString().trim(), null, "2", img_code,imgKey),new ResponseCallback() {
            @Override
            public void onResponseSuccess(String result) {
                handleSmsCodeResult(result);
            }

            @Override
            public void onResponseFail(String result) {
                handler.obtainMessage(2, getString(R.string.dialog_no_net_title)).sendToTarget();
            }
        });
    }
	
	private void requestResetPwd() {
		// Only the phone number is trimmed here; the SMS code and both passwords are sent as they
		// appear in their fields.
		HashMap<String, String> params = RequestParams.resetPwdParams(phoneEt.getText().toString().trim(), phoneCodeEt.getText().toString(), pwdEt.getText().toString(), pwdAgainEt.getText().toString());
		// onResponseFail does nothing, so only responses that arrive reach handleResetResult.
		HttpClient.requestWithParams(GetBackPwdByPhoneActivity.this, Configuration.HTTP_HOST + "findPwd/mobileResetPwd", params,new ResponseCallback() {

            @Override
            public void onResponseSuccess(String result) {
                handleResetResult(result);
            }

            @Override
            public void onResponseFail(String result) {

            }
        });
    }
	
	protected void handleSmsCodeResult(String result) {
        Message msg = handler.obtainMessage();
        JSONObject jsonObject = DecryptionUtils.transtoObject(result);
        // A response that cannot be parsed is dropped without any message. A non-zero status
        // becomes message 2 carrying the server's error text.
        if (jsonObject != null) {
            JSONStatus status = JsonUtils.getStatus(jsonObject);
            if (status.getStatus_code() == 0) {
            	EETOPINApplication.showToast2(getResources().getString(R.string.codetophone));
            } else {
            	msg.what = 2;
            	msg.obj = status.getError_msg();
            	handler.sendMessage(msg);
            }
        }
    }
	
	protected void handleImgCodeResult(String result) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(result);
        if (jsonObject != null) {
            JSONStatus status = JsonUtils.getStatus(jsonObject);
            if (status.getStatus_code() == 0) {
            	// On status 0 the business object supplies the image url and the key. Both are
            	// read with optString, so a missing entry yields an empty string rather than an
            	// exception.
            	JSONObject objContent = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
				if (objContent != null) {
					String strUrl = objContent.optString("url");
					imgKey = objContent.optString("key");
					ImageLoader2.getInstance().displayImage(strUrl,imgCodeView);
				}
            } else {
            	EETOPINApplication.showToast2(status.getError_msg());
            }
        }
    }
	
	protected void handleResetResult(String result) {
        Message msg = handler.obtainMessage();
        JSONObject jsonObject = DecryptionUtils.transtoObject(result);
        // Every outcome ends in a handler message. Status 0 gives message 3 with the success text,
        // a non-zero status gives 4 with the server error, and an unparseable response gives 4
        // with the no-network text.
        if (jsonObject != null) {
            JSONStatus status = JsonUtils.getStatus(jsonObject);
            if (status.getStatus_code() == 0) {
            	msg.what = 3;
            	msg.obj = getString(R.string.reset_pwd_ok);
            	handler.sendMessage(msg);
            } else {
            	msg.what = 4;
            	msg.obj = status.getError_msg();
            	handler.sendMessage(msg);
            }
        } else {
        	msg.what = 4;
        	msg.obj = getString(R.string.dialog_no_net_title);
        	handler.sendMessage(msg);
        }
    }
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Hides the soft keyboard before any click is handled, whichever view was tapped.
		hideKeyboard();
		switch(v.getId()) {
		case R.id.iv_imgcode:
			requestImgCode();
			break;
		case R.id.getsms_code_btn:
			// The checks run in order, and the first failure shows its toast and stops: empty
			// phone, then empty captcha answer, then a phone length other than 11 characters. For
			// example, a 10-digit number is rejected here without contacting the server.
			if (TextUtils.isEmpty(phoneEt.getText().toString().trim())) {
				EETOPINApplication.showToastRes(R.string.phone_not_null);
	        	return;
	        }
	        if (TextUtils.isEmpty(imgCodeEt.getText().toString().trim())) {
	        	EETOPINApplication.showToast2("图片验证码不能为空!");
	            return;
	        }
	        if (phoneEt.getText().toString().trim().length() != 11) {
	        	EETOPINApplication.showToastRes(R.string.phone_not_correct);
	        	return;
	        }
			phone = phoneEt.getText().toString().trim();
			//验证码倒计时
			smsCountDown = new SmsCountDown(60000, 1000);
			smsCountDown.start();
			requestSmsCode();
			break;
		case R.id.getback_phone_next_btn:
			String pwd = pwdEt.getText().toString().trim();
            String againPwd = pwdAgainEt.getText().toString().trim();
            // The trimmed password must pass RegexpUtils.isPasswordValid and equal the trimmed
            // repeat before the reset is sent.
            if (!RegexpUtils.isPasswordValid(pwd)) {
            	EETOPINApplication.showToastRes(R.string.input_register_pwd);
            	return;
            }
            if (!pwd.equals(againPwd)) {
            	EETOPINApplication.showToastRes(R.string.pwd_not_equal);
            	return;
            }
			requestResetPwd();
			break;
		}
	}
	
	/**
	 * Locks the SMS button while counting and unlocks it with the resend label when time runs out.
	 */
	class SmsCountDown extends CountDownTimer {

		public SmsCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			smsCodeBtn.setText("重发");
        	smsCodeBtn.setClickable(true);
        	smsCodeBtn.setTextColor(getResources().getColor(R.color.color_A545E6));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, truncated, so 45300 ms shows as "45s". Each tick also
			// reapplies the disabled state and grey color.
			smsCodeBtn.setText(millisUntilFinished/1000 + "s");
			smsCodeBtn.setClickable(false);
			smsCodeBtn.setTextColor(getResources().getColor(R.color.color_CCCCCC));
		}
		
	}
	
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // The phone field's window token identifies this window, so the keyboard is hidden
        // whichever field had focus.
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(phoneEt.getApplicationWindowToken(), 0);
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getback_pwd_byphone_activity);
		// Views must be bound before requestImgCode runs, because its result is drawn into
		// imgCodeView.
		initView();
		requestImgCode();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending ticks so they do not touch the button after the activity is destroyed.
		if (smsCountDown != null) {
			smsCountDown.cancel();
		}
	}
	
}
