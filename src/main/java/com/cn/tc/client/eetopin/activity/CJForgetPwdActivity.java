/*
 * Resets a forgotten payment password in steps. An image captcha loads on start, and the code
 * typed from it unlocks an SMS code request to the bound phone. The SMS code and the ID card
 * number are then checked by the server. Passing the check opens CJSetPwdActivity with the SMS
 * code, and when that screen returns RESULT_OK this one passes RESULT_OK on and closes.
 * imgVerifyKey links the captcha fetch to the SMS request, and a 60-second SmsCountDownTimer locks
 * the SMS button after each successful send.
 */
package com.cn.tc.client.eetopin.activity;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.CJCard;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;

/**
 * 忘记支付密码
 */
public class CJForgetPwdActivity extends TitleBarActivity implements TextWatcher{
	private TextView phoneView;
	private EditText imgCodeEdit;
	private EditText smsCodeEdit;
	private EditText idCardEdit;
	private ImageView imgCodeView;
	private TextView smsCodeButton;
	private Button submitButton;
	/**
	 * Key returned with the captcha image and sent with the typed captcha in requestSmsCode; each
	 * captcha refresh replaces it.
	 */
	private String imgVerifyKey;//验证码的key
	private SharedPrefs sharedPrefs;
	private String bindNumber;
	private LinearLayout rootLayout;
	private String userId;
	private String cardNo;
	/**
	 * The current resend countdown, replaced on each successful SMS request and cancelled in
	 * onDestroy.
	 */
	private SmsCountDownTimer countDownTimer;//计时器
	
	/**
	 * Created with the activity, so messages are handled on its thread. what 2 shows a plain Toast
	 * carrying the server error from onSmsCodeResponse; what 5 goes through showToast2.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				Toast.makeText(CJForgetPwdActivity.this.getApplicationContext(), msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 5:
				EETOPINApplication.showToast2(msg.obj.toString());
				break;
			}
		}
	};
	@Override
	protected String getTitleText() {
		return "忘记支付密码";
	}

	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton) {
	}

	@Override
	protected void setupExtraViews(ImageView leftButton,
			ImageView rightButton, TextView tvTitle) {
		super.setupExtraViews(leftButton, rightButton, tvTitle);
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cunji_forgetpwd);
		initView();
		initData();
		requestImgVerify();//获取图片验证码
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling first stops pending ticks from writing to the SMS button after the activity
		// is gone.
		if(countDownTimer != null){
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View paramView) {
		super.onClick(paramView);
		switch (paramView.getId()) {
			case R.id.iv_imgcode:
				// Tapping the captcha image loads a new image and a new key.
				requestImgVerify();
				break;
				
			case R.id.tv_smscode:
				// The SMS request needs a non-empty captcha; without one, only a prompt toast is
				// shown.
				String imgCode = imgCodeEdit.getText().toString().trim();
				if(TextUtils.isEmpty(imgCode)){
					EETOPINApplication.showToast2("请输入图片验证码");
					return;
				}
				requestSmsCode(imgCode);
				break;
				
			case R.id.btn_submit:
				// Submit is enabled by afterTextChanged only when all three fields hold text.
				checkIdCard();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 获取验证码倒记时
	 *
	 */
	class SmsCountDownTimer extends CountDownTimer{

		public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			smsCodeButton.setText("重发");
			smsCodeButton.setEnabled(true);
			smsCodeButton.setSelected(false);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, so 42500 ms / 1000 = 42 gives "42s". The button stays
			// disabled and selected until onFinish sets it back to "重发" and enabled.
			smsCodeButton.setText(millisUntilFinished/1000+"s");
			smsCodeButton.setEnabled(false);
			smsCodeButton.setSelected(true);
		}
		
	}
	 
	private void initData() {
		sharedPrefs = SharedPrefs.getInstance("sharedpref", this);
		bindNumber = sharedPrefs.getString("bind_number", "00000000000");
		// Only an 11-character number is masked, keeping the first 3 and last 4, so "12345678901"
		// becomes "123****8901"; other lengths leave the phone view unchanged.
		if(bindNumber.length() == 11){
			String maskedNumber = bindNumber.substring(0, 3) + "****" + bindNumber.substring(7,bindNumber.length());  
	        phoneView.setText(maskedNumber);
		}
		SharedPrefs sharedpref = SharedPrefs.getInstance("sharedpref", this);
		// Reads userId from the same "sharedpref" file; it is sent together with cardNo in
		// checkIdCard.
		userId = sharedpref.getString("userId", "");
		CJCard card = EETOPINApplication.getInstance().getCjCard();
		// cardNo stays null when the application holds no card.
		if(card != null){
			cardNo = card.getSavaidCardNo();
		}
	}
	private void initView() {
		rootLayout = (LinearLayout)findViewById(R.id.ll_rootview);
		phoneView = (TextView)findViewById(R.id.et_phone);//电话号码
		imgCodeEdit = (EditText)findViewById(R.id.et_imgcode);//图形验证码
		smsCodeEdit = (EditText)findViewById(R.id.et_smscode);//短信
		idCardEdit = (EditText)findViewById(R.id.et_id);//身份证
		imgCodeView = (ImageView)findViewById(R.id.iv_imgcode);//验证码图片
		smsCodeButton = (TextView)findViewById(R.id.tv_smscode);//短信验证码按钮
		submitButton = (Button)findViewById(R.id.btn_submit);
		
		imgCodeView.setOnClickListener(this);
		smsCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		imgCodeEdit.addTextChangedListener(this);
		smsCodeEdit.addTextChangedListener(this);
		idCardEdit.addTextChangedListener(this);
		// Tapping anywhere on the background hides the soft keyboard.
		rootLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideKeyboard();
			}
		});
	}
	
	private void hideKeyboard() {
		InputMethodManager inputMethodManager=(InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
	}

	/* APP身份验证-校验身份证 */
	private void checkIdCard() {
		// smsCode is final because the callback hands it to onCheckIdResponse, which passes it on
		// to CJSetPwdActivity.
		final String smsCode = smsCodeEdit.getText().toString().trim();
		String idCard = idCardEdit.getText().toString().trim();
		String url = Configuration.HTTP_HOST +  "CjCardRecord/checkIdCard2";
		// Sends the same "15" that requestSmsCode sends, together with the bound number.
		HttpClient.requestWithParams(this, url, RequestParams.checkIdCardParams(userId, cardNo, idCard, smsCode, "15", bindNumber), new ResponseCallback(){
			@Override
			public void onResponseSuccess(String xml) {
				onCheckIdResponse(xml, smsCode);
			}

			@Override
			public void onResponseFail(String errorString) {}
		});
	}

	private void requestSmsCode(String imgCode) {
		String url = Configuration.HTTP_HOST + "findPwd/getVerifyCode";
		// The code is requested for bindNumber; the typed captcha and imgVerifyKey from the last
		// captcha fetch are sent together.
		HttpClient.request(this, RequestParams.buildVerifyCodeRequest(url, bindNumber, null, "15", imgCode,imgVerifyKey), new ResponseCallback(){
			@Override
			public void onResponseSuccess(String responseString) {
				onSmsCodeResponse(responseString);
			}
			@Override
			public void onResponseFail(String errorString) {
			}
		});
	}

	private void requestImgVerify() {
		String url = Configuration.HTTP_HOST + "User/GetImgVerify";
		// The returned image URL and key are handled in onImgVerifyResponse.
		HttpClient.request(this, RequestParams.buildImgVerifyRequest(url, "", "", ""), new ResponseCallback(){
			@Override
			public void onResponseSuccess(String responseString) {
				onImgVerifyResponse(responseString);
			}
			@Override
			public void onResponseFail(String errorString) {
			}
		});
	}
	// 验证返回数据
	private void onCheckIdResponse(String xml, String smsCode) {
		JSONObject jsonObject = DecryptionUtils.transtoObject(xml);
		if(jsonObject == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(jsonObject);
		if (status.getStatus_code() == 0) {
			Intent intent=new Intent(this,CJSetPwdActivity.class);
			intent.putExtra("smscode", smsCode);
			// Request code 100 matches the check in onActivityResult.
			startActivityForResult(intent, 100);
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}
	
	protected void onImgVerifyResponse(String xml) {
		JSONObject jsonObject = DecryptionUtils.transtoObject(xml);
		// An undecodable response returns silently, leaving the previous captcha image and key in
		// place.
		if(jsonObject == null) return;
		JSONStatus status = JsonUtils.getStatus(jsonObject);
		 if (status.getStatus_code() == 0) {
			 JSONObject bizObject = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
			 if(bizObject != null){
				// optString gives an empty string for a missing field, so a response without "key"
				// stores an empty key.
				String url = bizObject.optString("url");
				imgVerifyKey = bizObject.optString("key");
				ImageLoader2.getInstance().displayImage(url,imgCodeView);
			 }
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}

	protected void onSmsCodeResponse(String xml) {
		// The message is obtained before parsing but sent only for a non-zero status.
		Message msg = handler.obtainMessage();
		JSONObject jsonObject = DecryptionUtils.transtoObject(xml);
		if(jsonObject == null) return;
		JSONStatus status = JsonUtils.getStatus(jsonObject);
		 if (status.getStatus_code() == 0) {
			 Toast.makeText(this, getResources().getString(R.string.codetophone),
				     Toast.LENGTH_SHORT).show();
			 // Cancels any running countdown, so two timers never update the button at once.
			 if (countDownTimer != null) {
				 countDownTimer.cancel();
			 }
			 countDownTimer = new SmsCountDownTimer(60000, 1000);
			 countDownTimer.start();//倒计时
		} else {
			msg.what = 2;
			msg.obj = status.getError_msg();
			handler.sendMessage(msg);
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
		// Runs after an edit in any of the three watched fields, so the button always reflects all
		// of them.
		if(imgCodeEdit.length()>0&&smsCodeEdit.length()>0&&idCardEdit.length()>0){
			submitButton.setEnabled(true);
		}
		else {
			submitButton.setEnabled(false);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK from CJSetPwdActivity closes this screen and passes RESULT_OK to the
		// caller; other results leave the form as it is.
		if(requestCode==100){
			if(resultCode == RESULT_OK){
				setResult(RESULT_OK);
				finish();
			}
		}
	}
}
