/*
 * Holds the first registration step, where the user enters a phone number and an image captcha and
 * accepts the rules. The screen then either requests an SMS code and opens RegisterStepTwoActivity
 * or, when the SMS switch is off, goes straight to RegisterStepThreeActivity. The captcha loads in
 * onCreate and again on tap, and its response supplies codeKey, which goes with the SMS request
 * and both next-step intents. The next button's selected state works as its enable flag and
 * combines canProceed from the text watcher with isAgreed from the agreement toggle.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;

public class RegisterStepOneActivity extends TitleBarActivity {

	
	private EditText phoneEt;
	private EditText codeEt;
	private ImageView imgCodeView;
	private Button nextButton;
	private ImageView agreeIcon;
	private TextView ruleText;
	

	/**
	 * True while both the phone and captcha fields are non-empty; PhoneCodeWatcher keeps it
	 * current so toggleAgreement can restore the button.
	 */
	private boolean canProceed;
	private String codeKey;
	/**
	 * Sent as the type argument of the SMS code request.
	 */
	private String verifyType = "8";
	
	private SharedPrefs sharedPrefs; 
	/**
	 * Read from key "switch_sms" of the "OTHERFUNC_FLAG" prefs; 1, also the default, means an SMS
	 * code is sent before moving on.
	 */
	private int smsSwitch = 1;
	
	private boolean isAgreed = false;

	class PhoneCodeWatcher implements TextWatcher{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (TextUtils.isEmpty(phoneEt.getText().toString())||TextUtils.isEmpty(codeEt.getText().toString())) {
				nextButton.setSelected(false);
				canProceed = false;
			} else {
				canProceed = true;
				// Filled fields alone do not select the button; the agreement must also be ticked.
				if (isAgreed) {
					nextButton.setSelected(true);
				} else {
					nextButton.setSelected(false);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	}
	
	private void toggleAgreement() {
		if (isAgreed) {
			agreeIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_register_disagree));
			isAgreed = false;
			nextButton.setSelected(false);
		} else {
			agreeIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_register_agree));
			isAgreed = true;
			// Ticking the agreement selects the button only when the fields are already filled,
			// the same rule the watcher applies.
			if (canProceed) {
				nextButton.setSelected(true);
			} else {
				nextButton.setSelected(false);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_imgcode:
			loadImageCode();
			break;
		case R.id.tv_register_rule:
			Intent ruleIntent = new Intent(this, WebviewLocalActivity.class);
			ruleIntent.putExtra("title", "注册条例");
			ruleIntent.putExtra("localurl", "file:///android_asset/privacyAct.html");
			startActivity(ruleIntent);
			break;

		case R.id.tv_conceal_rule:
			Intent concealIntent = new Intent(this, WebviewLocalActivity.class);
			concealIntent.putExtra("title", "隐私政策");
			concealIntent.putExtra("localurl", Configuration.PRIVACY_URL);
			startActivity(concealIntent);
			break;
		case R.id.icon_register:
			toggleAgreement();
			break;
		case R.id.btn_register1:
			// The phone format check runs first, even when the button is not selected.
			if (!AppUtils.isPhoneNumberValid(phoneEt.getText().toString())) {
				EETOPINApplication.showToast2("请填写正确的手机号码");
				return;
			}
			// An unselected button means a field is empty or the agreement is unticked; the
			// agreement message takes priority, then a missing captcha, and an empty phone alone
			// gets no message here.
			if (nextButton.isSelected()) {
				if (smsSwitch == 1) {
					requestVerifyCode();
				} else {
					openRegisterStepThree();
				}
			} else if (!isAgreed) {
				EETOPINApplication.showToast2("请勾选《注册条例》和《隐私政策》");
			} else if (TextUtils.isEmpty(codeEt.getText().toString())) {
				EETOPINApplication.showToast2("请输入图形验证码");
			}
			break;
		}
	}
	
	/**
	 * 加载图形验证码
	 */
	private void loadImageCode() {
		String url = Configuration.HTTP_HOST+"User/GetImgVerify";
		String params = RequestParams.buildImgVerifyUrl(url, "", "", "");
		// The fail callback is empty, so after a failed load the previous image and codeKey stay.
		HttpClient.get(params, new ResponseCallback() {
			@Override
			public void onResponseSuccess(String resultStr) {
				handleImageCodeResponse(resultStr);
			}

			@Override
			public void onResponseFail(String errorString) {
				
			}
		});
	}
	
	/**
	 * 获取短信验证码
	 */
	private void requestVerifyCode() {
		String phone = phoneEt.getText().toString();
		String type = verifyType;
		String verifyCode = codeEt.getText().toString();
		String url = Configuration.HTTP_HOST+"findPwd/getVerifyCode";
		
		String params = RequestParams.buildVerifyCodeUrl(url, phone,null, type, verifyCode,codeKey);
		// Deselecting during the request sends repeat taps into the else branches without a second
		// request; both callbacks select the button again.
		nextButton.setSelected(false);
		HttpClient.get(params, new ResponseCallback() {
			
			@Override
			public void onResponseSuccess(String resultStr) {
				nextButton.setSelected(true);
				handleVerifyCodeResponse(resultStr);
			}
			
			@Override
			public void onResponseFail(String errorString) {
				nextButton.setSelected(true);
			}
		});
	}
	
	/**
	 * 短信开关关闭时直接进入第三步
	 */
	private void openRegisterStepThree() {
		Intent intent = new Intent(this, RegisterStepThreeActivity.class);
		// The phone goes out as "mobile" on this path, while step two receives it as "phoneNum".
		intent.putExtra("mobile",phoneEt.getText().toString());
		intent.putExtra("verifyCode",codeEt.getText().toString());
		intent.putExtra("codeKey",codeKey);
		startActivity(intent);
	}
	
	private void openRegisterStepTwo() {
		Intent intent = new Intent(this, RegisterStepTwoActivity.class);
		intent.putExtra("phoneNum",phoneEt.getText().toString());
		intent.putExtra("verifyCode",codeEt.getText().toString());
		intent.putExtra("codeKey",codeKey);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_stepone);
		EETOPINApplication.addActivity(this);
		initView();
		initData();
		// Loads the captcha at once so codeKey is set before any SMS request.
		loadImageCode();
	}

	
	private void initData(){
		sharedPrefs = SharedPrefs.getInstance("OTHERFUNC_FLAG",this);
		smsSwitch = sharedPrefs.getInt("switch_sms", 1);
	}
	
	private void initView(){
		phoneEt = (EditText) findViewById(R.id.getback_phone_et);
		codeEt = (EditText) findViewById(R.id.getback_img_et);
		imgCodeView = (ImageView) findViewById(R.id.iv_imgcode);
		ruleText = (TextView) findViewById(R.id.tv_register_rule);
		TextView concealRule = (TextView) findViewById(R.id.tv_conceal_rule);
		
		nextButton = (Button) findViewById(R.id.btn_register1);
		agreeIcon = (ImageView) findViewById(R.id.icon_register);
		
		concealRule.setOnClickListener(this);
		imgCodeView.setOnClickListener(this);
		agreeIcon.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		ruleText.setOnClickListener(this);
		
		phoneEt.addTextChangedListener(new PhoneCodeWatcher());
		codeEt.addTextChangedListener(new PhoneCodeWatcher());
	}
	
	@Override
	protected void setupTitleView(TextView tv_title_name) {
		super.setupTitleView(tv_title_name);
		// Uses the same split as the later steps: for "1/4", "1" is big and purple and "/4" is
		// small and grey.
		SpannableString span = new SpannableString(tv_title_name.getText());
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_A545E6)), 0, 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new TextAppearanceSpan(this, R.style.TitleBigStyle), 0, 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_CCCCCC)), 1, tv_title_name.getText()
				.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new TextAppearanceSpan(this, R.style.TitleSmallStyle),1, tv_title_name.getText()
				.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_title_name.setText(span);
	}

	@Override
	protected void setupButtons(ImageView btn_left, ImageView btn_right) {
		
	}

	@Override
	protected String getTitleText() {
		return "1/4";
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onRightClick() {
		
	}

	protected void handleVerifyCodeResponse(String resultStr) {
		JSONObject json = DecryptionUtils.transtoObject(resultStr);
		if (json==null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		// 根据返回的状态判断请求是否成功
		JSONStatus js = JsonUtils.getStatus(json);
		// Status 0 means the code was sent and step two opens; 1001 shows register_mobile_error;
		// any other status shows the server's message.
		if (js.getStatus_code() == 0) {
			EETOPINApplication.showToastRes(R.string.codetophone);
			openRegisterStepTwo();
		}else if (js.getStatus_code() == 1001) {
			EETOPINApplication.showToastRes(R.string.register_mobile_error);
		} else {
			EETOPINApplication.showToast2(js.getError_msg());
		}
	}

	protected void handleImageCodeResponse(String resultStr) {
		JSONObject json = DecryptionUtils.transtoObject(resultStr);
		if (json==null) {
			// A response that does not parse is dropped without a message, leaving the previous
			// captcha in place.
			return;
		}
		// 根据返回的状态判断请求是否成功
		JSONStatus js = JsonUtils.getStatus(json);
		if (js.getStatus_code() == 0) {
			JSONObject BIZOBJ_JSONObject = JsonUtils.getBIZOBJ_JSONObject(json);
			if (BIZOBJ_JSONObject != null) {
				String url = BIZOBJ_JSONObject.optString("url");
				// A refresh replaces codeKey, so the SMS request and next-step intents always
				// carry the key of the latest loaded image.
				codeKey = BIZOBJ_JSONObject.optString("key");
				ImageLoader2.getInstance().displayImage(url, imgCodeView);
			}
		} else {
			EETOPINApplication.showToast2(js.getError_msg());
		}
	}
}
