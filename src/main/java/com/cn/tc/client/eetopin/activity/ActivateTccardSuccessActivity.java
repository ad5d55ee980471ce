/*
 * Lets the user replace the card's default payment password with a new six-character one. Submit
 * runs validateAndSubmit, which stores the entry in payPassword and fetches the server time when
 * both fields match and the length is six. updatePayPassword then encrypts the default password
 * and payPassword, each with that time appended, and posts both to UpdatePayPw.
 * onUpdatePwdResponse accepts the change only when the outer status is 0 and the inner status is
 * 1, and then returnToEggplantCard broadcasts a refresh and moves to the card page.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.net.http.AesEcb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activate tccard success activity 
 * 
 * Lets the user replace the default payment password with a new 6-digit one.
 * 
 */
public class ActivateTccardSuccessActivity extends TitleBarActivity  {

	private EditText pwdInput;
	private EditText repeatPwdInput;
	private TextView promptView;
	private String userId;
	/**
	 * The old password sent with the update, encrypted the same way as the new one.
	 */
	private String defaultPassword = "111111";
	/**
	 * Written by validateAndSubmit and read by updatePayPassword after the time request returns.
	 */
	private String payPassword;
	private String mobile;
	

	private void fetchServerTime() {
		HttpClient.request(ActivateTccardSuccessActivity.this
				, RequestParams.timeParams(Configuration.HTTP_HOST + "Index/Time", 0)
				,new ResponseCallback() {
					@Override
					public void onResponseSuccess(String response) {
				        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
	                    // No button is blocked during this flow, so each failure branch only shows
	                    // a toast, and a network failure is only logged.
	                    if (jsonObject == null) {
	                    	EETOPINApplication.showToast2(getString(R.string.net_error));
	                        return;
	                    }
	                    JSONStatus status = JsonUtils.getStatus(jsonObject);
	                    JSONObject BIZOBJ_JSONObject = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
	                    if (status.getStatus_code() == 0) {
	                        if (BIZOBJ_JSONObject != null) {
	                            try {
	                                String time = BIZOBJ_JSONObject.getString("time");
	                                if(time != null){
	                                	updatePayPassword(time);
	                                }else{
	                                	EETOPINApplication.showToast2("网络错误！");
	                                }
	                            } catch (JSONException e) {
	                                e.printStackTrace();
	                            }
	                        } else {
	                            EETOPINApplication.showToast2("网络错误！");
	                        }
	                    } else {
	                    	EETOPINApplication.showToast2(status.getError_msg());
	                    }
					}

					@Override
					public void onResponseFail(String errorMsg) {
						Log.e("Tag", errorMsg);
					}
				});
	}
	
	/**
	 * Navigate back to the E-Eggplant card page.
	 */
	private void returnToEggplantCard() {
		// Both a successful change and the title bar left button end here, sending the refresh
		// broadcast before starting the card page.
		sendBroadcast(new Intent("ACTION_REFRESH_PERSON_INDEX"));
		Intent intent = new Intent(this, EggplantCardActivity.class);
		startActivity(intent);
		finish();
	}
	
	/***
	 * Perform the following validations:
	 * -- password and repeated password must match
	 * -- new password must be 6-digits exactly.
	 * 
	 */
	private void validateAndSubmit() {
		// A null text counts as an empty string, so two empty fields match but then fail the
		// six-character check.
		payPassword = pwdInput.getText() == null ? "" : pwdInput.getText().toString();    
		String repeatPwd = repeatPwdInput.getText() == null ? "" : repeatPwdInput.getText().toString() ;    
	
		if (!payPassword.equals(repeatPwd)) {
			promptView.setVisibility(View.VISIBLE);
		} else {
			// Only the length is checked: 123456 proceeds to fetchServerTime, while 12345 gets a
			// toast.
			if(payPassword.length() != 6){
				//check new password to be exactly 6 digits
				EETOPINApplication.showToast2("密码必须为6位数字！");	
			} else {
				fetchServerTime();
			}
		}
	}
	
	
	private void initData() {
		SharedPrefs prefs = SharedPrefs.getInstance("sharedpref", this);
		// Uses a different preference key from the activation screen, with an empty-string
		// fallback.
		userId = prefs.getString("global_user_id", "");
	    mobile = getIntent().getStringExtra("mobile");  // customizing pwd uses mobile number
	}

	/**
	 * Binds all UI Views to variables and sets up listeners.
	 */
	private void initView() {
		pwdInput = ((EditText) findViewById(R.id.txt_pwd));
		repeatPwdInput = (EditText) findViewById(R.id.txt_repeat_pwd);
		promptView = (TextView) findViewById(R.id.txt_prompt);
		
		Button submitBtn = (Button) findViewById(R.id.btn_submit);
		
		// wire event listeners to event handlers
		submitBtn.setOnClickListener(this);
	}
	
	
	/***
	 * Update the server payPassword value.
	 * 
	 * Encrypt the default pwd with the server time first.
	 * 
	 * Then encrypt new password with the same time value.
	 * 
	 * @param time
	 */
	protected void updatePayPassword(String time) {
		String encryptedDefault;
		String encryptedNew;
		try {
			// Both ciphertexts use the same time suffix, e.g. time 1000 makes the plaintexts the
			// default password plus 1000 and payPassword plus 1000; that time is also sent in the
			// request.
			encryptedDefault = AesEcb.Encrypt(defaultPassword + time, "AES_KEY_16_BYTES");
			encryptedNew = AesEcb.Encrypt(payPassword + time, "AES_KEY_16_BYTES");
		} catch (Exception e) {
			e.printStackTrace();
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		
		HttpClient.requestWithParams(ActivateTccardSuccessActivity.this, 
				Configuration.HTTP_HOST + "TcCard/UpdatePayPw"
				, RequestParams.updatePayPwdParams(encryptedDefault, encryptedNew, userId, mobile, time)
				, new ResponseCallback() {

            @Override
            public void onResponseSuccess(String response) {
            	onUpdatePwdResponse(response);
            }

            @Override
            public void onResponseFail(String errorMsg) {
            }
        });
	}
	
	
	protected void onUpdatePwdResponse(String tcResponse) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(tcResponse);
        if (jsonObject == null) {
        	EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsonObject);
        JSONObject result_JSONObject = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
        // Success needs a parsed object, outer status 0 with a BIZOBJ present, and inner status 1.
        // With status 0 but no BIZOBJ, the else branch shows the outer error message.
        if (result_JSONObject != null && status.getStatus_code() == 0) {
            int status2 = result_JSONObject.optInt("status");
            String msg = result_JSONObject.optString("msg");
            if(status2 == 1){
            	EETOPINApplication.showToast2("修改密码成功!");
        		returnToEggplantCard();
            }else{
            	// An inner failure shows the server's msg text; optString yields an empty string
            	// when the key is absent.
            	EETOPINApplication.showToast2(msg);
            }
        }else{
        	EETOPINApplication.showToast2(status.getError_msg());
        }
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btn_submit:
			//  If password setting succeeded, then go back to e-card main activity.
			validateAndSubmit();
			break;		
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activatetccard_success_activity);
		initView();
		initData();
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.activate_eggplant_success);
	}
	
	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton){
		
	}

	/**
	 * On title bar left button click, navigate back to the E-Eggplant card page.
	 */
	@Override
	protected void onLeftClick() {
		returnToEggplantCard();
	}

	@Override
	protected void onRightClick() {
	}
}
