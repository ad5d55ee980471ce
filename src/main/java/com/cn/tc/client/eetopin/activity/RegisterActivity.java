/*
 * Collects a phone number and password for registration and checks the phone by SMS before moving
 * on to RegisterNextActivity. The switch_sms flag in shared prefs picks the mode. When it is 0,
 * every code field is hidden, and the next button sends one request with smsType 99 whose success
 * opens the next screen directly. Otherwise an image captcha is loaded, the user requests an SMS
 * code (smsType 8, with a 60-second button countdown), and verifyRegCode checks the code before
 * moving on. Network results are mostly posted to the handler as numbered messages, and a
 * REGISTER_LOGIN broadcast closes the screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.api.ApiParams;
import com.cn.tc.client.eetopin.entity.ApiResult;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.ApiConfig;
import com.cn.tc.client.eetopin.utils.CommonUtil;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ResponseParser;
import com.cn.tc.client.eetopin.utils.Validator;
import com.cn.tc.client.eetopin.net.HttpClient;

import java.util.HashMap;

import org.json.JSONObject;

public class RegisterActivity extends TitleBarActivity {
    EditText phoneEdit, codeEdit, pwdEdit, pwdConfirmEdit;
    private EditText imgCodeEdit;
    private ImageView imgCodeView;
    Button sendCodeButton;
    Button nextButton;
    SmsCountDownTimer countDownTimer;
    String phoneNumber;
    private String phone, password, confirmPassword;
    private SharedPrefs prefs;
    /**
     * Sent with every SMS request; onClick sets it just before each call, so the send-code and
     * direct-register paths each carry their own value.
     */
    private String smsType = "8"; // 验证码类型
    /**
     * Tells handleSendCodeResponse and the handler which path the pending SMS request belongs to.
     * When true, success opens the next screen and the countdown is left alone.
     */
    private boolean isRegisterFlow = false;
    /**
     * Read from prefs in onCreate with default 1; it decides both which fields are shown and which
     * branch the next button takes.
     */
    private int smsSwitch = 1; // 控制注册时是否需要验证码
    /**
     * Replaced by each captcha reply and sent with every SMS request; it stays null when smsSwitch
     * is 0 because no captcha is loaded then.
     */
    private String verifyKey;  //图片验证码唯一标识
    private RelativeLayout imgCodeLayout; //图片控件的父布局
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        
        // Views are bound before setupCodeVisibility shows or hides them, and the switch is read
        // before it is consulted.
        initViews();
        prefs = SharedPrefs.getInstance("OTHERFUNC_FLAG", this);
        smsSwitch = prefs.getInt("switch_sms", 1);
        setupCodeVisibility();
        // Paired with unregisterReceiver in onDestroy.
        registerLoginReceiver();
    }
    
    /**
     * 请求获取图片验证码接口获取图片验证码
     */
    private void loadImageCode() {
        HttpClient.fetch(ApiParams.buildImageVerifyRequest(ApiConfig.SERVER_URL + "User/GetImgVerify", "", "", ""), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                handleImageCodeResponse(response);
            }

            @Override
            public void onResponseFail(String errorMsg) {}
        });
    }
    
    /**
     * 处理获取图片验证码返回结果
     */
    protected void handleImageCodeResponse(String response) {
        JSONObject json = JsonUtils.parse(response);
        // An unparsable reply is ignored. On status 0 the image URL is displayed and its key
        // replaces verifyKey, so a reloaded captcha's key is the one sent with later SMS requests.
        if (json != null) {
            ApiResult apiResult = ResponseParser.parseResult(json);
            if (apiResult.getStatus() == 0) {
                JSONObject infoJson = ResponseParser.getData(json);
                String url = infoJson.optString("url");
                verifyKey = infoJson.optString("key");
                ImageLoader2.getInstance().displayImage(url, imgCodeView);
            } else {
                EETOPINApplication.showToast(apiResult.getMessage());
            }
        }
    }

    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("REGISTER_LOGIN");
        registerReceiver(loginFinishReceiver, filter);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(loginFinishReceiver);
        // Cancelling the timer and clearing queued messages stops later ticks and handler cases
        // from touching views or starting screens after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.getback_phone_et);
        sendCodeButton = (Button) findViewById(R.id.getsms_code_btn);
        codeEdit = (EditText) findViewById(R.id.getback_phone_code_et);
        pwdEdit = (EditText) findViewById(R.id.getback_phone_pwd_et);
        pwdConfirmEdit = (EditText) findViewById(R.id.getback_phone_pwdaga_et);
        nextButton = (Button) findViewById(R.id.register_next_btn);
        nextButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        
        imgCodeView = (ImageView) findViewById(R.id.iv_imgcode);
        imgCodeEdit = (EditText) findViewById(R.id.getback_img_et);
        imgCodeLayout = (RelativeLayout) findViewById(R.id.rl_imgcode);
        imgCodeView.setOnClickListener(this);
    }
    
    /**
     * 根据是否需要验证码控件的显示与隐藏
     */
    private void setupCodeVisibility() {
        // Only the exact value 0 hides the code inputs; any other value shows them and fetches a
        // captcha.
        if (smsSwitch == 0) {
            imgCodeLayout.setVisibility(View.GONE);
            sendCodeButton.setVisibility(View.GONE);
            findViewById(R.id.register_code_txt).setVisibility(View.GONE);
            codeEdit.setVisibility(View.GONE);
        } else {
            loadImageCode();
            imgCodeLayout.setVisibility(View.VISIBLE);
            sendCodeButton.setVisibility(View.VISIBLE);
            findViewById(R.id.register_code_txt).setVisibility(View.VISIBLE);
            codeEdit.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 设置获取验证码按钮是否可用
     */
    private void setSendCodeEnabled(boolean selected) {
        // The parameter means enabled: the selected state is always set to the opposite of the
        // enabled state.
        if (selected) {
            sendCodeButton.setSelected(false);
            sendCodeButton.setEnabled(true);
        } else {
            sendCodeButton.setSelected(true);
            sendCodeButton.setEnabled(false);
        }
    }

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		// The fields are re-read on every click, so goToRegisterNext sends whatever phone and
		// password were present at the last click.
		phone = phoneEdit.getText().toString().trim();
		password = pwdEdit.getText().toString().trim();
		confirmPassword = pwdConfirmEdit.getText().toString().trim();

		switch (v.getId())
		{
			case R.id.iv_imgcode: // 刷新图片验证码
				loadImageCode();
				break;

			case R.id.getsms_code_btn: // 获取验证码
				// The send-code button is visible only when smsSwitch is not 0, so this captcha
				// check only runs in code mode.
				if (TextUtils.isEmpty(imgCodeEdit.getText().toString().trim())) { //判断图片验证码是否为空
                    Toast.makeText(getApplicationContext(), "图片验证码不能为空!", Toast.LENGTH_SHORT).show();
                    return;
                }
				
				if (TextUtils.isEmpty(phone))
				{
					Toast.makeText(getApplicationContext(), R.string.phone_not_null, Toast.LENGTH_SHORT).show();
					return;
				}

				else if (phone.length() == 11)
				{
					// 点击获取验证码则触发倒计时
					phoneNumber = phoneEdit.getText().toString().trim();
					// The countdown starts before the request goes out, and handler cases 2 and 11
					// cancel it if the request fails. 60000 ms with 1000 ms ticks gives about
					// sixty label updates.
					countDownTimer = new SmsCountDownTimer(60000, 1000);
					countDownTimer.start();
					smsType = "8"; // 验证码类型
					// Marks this as a plain send-code request, so success only toasts and does not
					// leave the screen.
					isRegisterFlow = false;
					requestSmsCode();
				}
				else
				{
					Toast.makeText(getApplicationContext(), R.string.phone_not_correct, Toast.LENGTH_SHORT).show();
					return;
				}
				break;
				
			case R.id.register_next_btn: // 下一步
				// Checks run in this order: phone, SMS code (only when smsSwitch is 1), non-empty
				// password, the Validator rule, then a match with the confirmation. The first
				// failure toasts and stops.
				if (!TextUtils.isEmpty(phone) && phone.length() == 11)
				{
					if (smsSwitch == 1) {
                        if (TextUtils.isEmpty(codeEdit.getText().toString().trim()))
                        {
                            Toast.makeText(RegisterActivity.this, R.string.input_veri_not_null, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

					if (TextUtils.isEmpty(password))
					{
						Toast.makeText(RegisterActivity.this, R.string.password_not_null, Toast.LENGTH_SHORT).show();
						return;
					}
					else if (!Validator.isValidPassword(password))
					{
						Toast.makeText(RegisterActivity.this, R.string.input_register_pwd, Toast.LENGTH_SHORT).show();
						return;
					}
					else if (!password.equals(confirmPassword))
					{
						Toast.makeText(RegisterActivity.this, R.string.pwd_not_equal, Toast.LENGTH_SHORT).show();
						return;
					}

					// With the code required, it is verified first and handler case 5 opens the
					// next screen. Otherwise one request with the direct-register type is sent,
					// and handleSendCodeResponse opens the next screen on status 0.
					if (smsSwitch == 1) {
					    verifyRegCode();
                    } else {
                        smsType = "99";  // 不需要验证码--直接注册
                        isRegisterFlow = true;
                        requestSmsCode();
                    }
					
				}
				else
				{
					Toast.makeText(RegisterActivity.this, R.string.phone_not_correct, Toast.LENGTH_SHORT).show();
					return;
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * 处理获取验证码返回结果
	 */
	protected void handleSendCodeResponse(String response) {
        // Obtained up front but sent only on a non-zero status. An unparsable reply sends nothing,
        // so the countdown keeps running until it finishes on its own.
        Message message = handler.obtainMessage();
        
        JSONObject json = JsonUtils.parse(response);
        if (json != null) {
            CommonUtil.log("RegisterActivity--->", json.toString());
            ApiResult apiResult = ResponseParser.parseResult(json);
            if (apiResult.getStatus() == 0) {
                // On status 0 the direct-register path leaves the screen, while the send-code path
                // only confirms that a code was sent.
                if (isRegisterFlow) {
                    goToRegisterNext();
                } else {
                    Toast.makeText(RegisterActivity.this, RegisterActivity.this.getResources().getString(R.string.codetophone),
                            Toast.LENGTH_SHORT).show();
                }
            } else if (apiResult.getStatus() == 1001) {
                // Status 1001 gets a fixed local text instead of the server message. Both error
                // branches use what 2, which also resets the send button in the send-code path.
                message.what = 2;
                message.obj = getResources().getString(R.string.register_mobile_error);
                handler.sendMessage(message);
            } else {
                message.what = 2;
                message.obj = apiResult.getMessage();
                handler.sendMessage(message);
            }
        }
	}
	
	/**
	 * 请求获取验证码接口
	 */
	private void requestSmsCode() {
	    // The typed captcha and verifyKey go along with the phone; in the direct-register path the
	    // captcha field is hidden and verifyKey is null.
	    String imgCode = imgCodeEdit.getText().toString().trim();
	    
		HttpClient.fetch(ApiParams.buildVerifyCodeRequest(ApiConfig.SERVER_URL + "findPwd/getVerifyCode", phoneEdit.getText()
				.toString(), null, smsType, imgCode, verifyKey), new ResponseCallback()
		{
			@Override
			public void onResponseSuccess(String result)
			{
				handleSendCodeResponse(result);
				Log.d("RegisterActivity--->", "getCode success");
			}

			@Override
			public void onResponseFail(String errorMsg)
			{
				// A transport failure goes to case 11, which restores the send button in both
				// paths.
				Message message = handler.obtainMessage();
				message.what = 11;
				handler.sendMessage(message);
				Log.e("RegisterActivity--->", "getCode fail");
			}
		});
	}

	/**
	 * 处理验证手机号验证码返回结果
	 */
	protected void handleVerifyCodeResponse(String response)
	{
		CommonUtil.log("RegisterActivity--->", "RegisterActivity verifyRegCode str = " + response);
		Message message = handler.obtainMessage();
		
		// Every outcome reaches the handler. Status 0 becomes case 5 with a success text; anything
		// else becomes case 6 with the server message, or a no-network text for an unparsable
		// reply.
		JSONObject json = JsonUtils.parse(response);
		if (json != null) {
		    ApiResult apiResult = ResponseParser.parseResult(json);
		    if (apiResult.getStatus() == 0) {
		        message.what = 5;
                message.obj = getString(R.string.verify_regcode_ok);
                handler.sendMessage(message);
            } else {
                message.what = 6;
                message.obj = apiResult.getMessage();
                handler.sendMessage(message);
            }
        } else {
            message.what = 6;
            message.obj = getString(R.string.dialog_no_net_title);
            handler.sendMessage(message);
        }
	}

	/**
	 * 请求验证手机号验证码接口
	 */
	private void verifyRegCode()
	{
		HashMap params = ApiParams.buildVerifyRegCodeParams(phoneEdit.getText().toString(), codeEdit.getText().toString());
		CommonUtil.log("RegisterActivity--->", "http params : " + params.toString());
		// Posts the phone and SMS code to the verification endpoint; a transport failure here is
		// only logged, so the user sees no message.
		HttpClient.post(RegisterActivity.this, ApiConfig.SERVER_URL + "user/verifyRegCode", params, new ResponseCallback()
		{
			@Override
			public void onResponseSuccess(String result)
			{
				handleVerifyCodeResponse(result);
				Log.d("RegisterActivity--->", "verifyRegCode success");
			}

			@Override
			public void onResponseFail(String errorMsg)
			{
				Log.e("RegisterActivity--->", "verifyRegCode fail");
			}
		});
	}
	
	/**
	 * Built during construction on the main thread, so its messages run on the main looper and may
	 * touch views. The cases sent here are 2 (send-code error), 5 and 6 (verification result) and
	 * 11 (send-code transport failure).
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 2: // 获取验证码
				// Only the send-code path starts a countdown. isRegisterFlow is set to false only
				// right after the timer is created, so the timer is non-null here.
				if (!isRegisterFlow) {
                    sendCodeButton.setSelected(false);
                    sendCodeButton.setText("获取验证码");
                    setSendCodeEnabled(true);
                    countDownTimer.cancel();
                }
				Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 3: // 注册
				Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			case 4: // 失败
				Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 5: // 验证手机号验证码成功
				Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
				goToRegisterNext();
				break;
			case 6: // 验证手机号验证码失败
				Toast.makeText(getApplicationContext(), msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 11: // 获取验证码请求失败
			    sendCodeButton.setText("获取验证码");
                setSendCodeEnabled(true);
                // 无需验证码时未启动倒计时
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
			    break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Passes the phone and password from the last click as the mobile and password extras. This
	 * screen is not finished here and stays open until a REGISTER_LOGIN broadcast closes it.
	 */
	private void goToRegisterNext() {
		Intent intent = new Intent(RegisterActivity.this, RegisterNextActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("mobile", phone);
		bundle.putString("password", password);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	class SmsCountDownTimer extends CountDownTimer
	{

		public SmsCountDownTimer(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish()
		{
			// When the countdown runs out, the label and enabled state are restored, the same
			// reset that cases 2 and 11 perform early.
			sendCodeButton.setText("获取验证码");
			setSendCodeEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			// Integer division truncates, so with 42700 ms left the label shows 42s; disabling
			// again on each tick keeps the button off for the whole countdown.
			sendCodeButton.setText(millisUntilFinished / 1000 + "s后恢复");
			setSendCodeEnabled(false);
		}

	}
	
	@Override
	protected void setupButtons(ImageView rightIcon, ImageView leftIcon) {}

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {}

    @Override
    protected String getTitleText() {
        return "注册";
    }
    
    @Override
    protected String getRightText() {
        return "登录";
    }
    
    private BroadcastReceiver loginFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Lets another screen close this one by sending a REGISTER_LOGIN broadcast.
            if (intent.getAction().equals("REGISTER_LOGIN")) {
                finish();
            }
        }
    };

}
