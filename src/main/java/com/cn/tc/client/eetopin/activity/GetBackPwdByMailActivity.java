/*
 * Lets a user ask for a password reset by email. A click on the send button checks that the
 * address is non-empty and well formed, then sendMail sends a GET request. parseJson turns the
 * reply into a SUCCESS or FAILED message for the handler, which shows the message text as a toast.
 * On success it also opens LoginActivity and closes this screen. A request failure is only logged,
 * so the user sees no toast.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.RegexpUtils;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.volley.RequestUtils;

import org.json.JSONObject;

public class GetBackPwdByMailActivity extends TitleBarActivity {

	private static final String TAG = "GetBackPwdByMailActivity--->";
	/**
	 * Handler message codes, each paired with a string in msg.obj.
	 */
	private static final int SUCCESS = 1;
	private static final int FAILED = 2;
	
	
	private EditText mail_et;
	private Button send_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getback_pwd_bymail_activity);
		initView();
	}
	
	private void initView(){
		mail_et = (EditText)findViewById(R.id.getback_mail_et);
		send_btn = (Button)findViewById(R.id.getback_mail_btn);
		// The activity is the listener, so clicks reach the onClick override below.
		send_btn.setOnClickListener(this);
	}
	
	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onRightClick() {
	}
	
	@Override
	protected void setupButtons(ImageView left, ImageView right) {
	}
	
	@Override
	protected String getTitleText() {
		return getString(R.string.getback_mail_title);
	}	
	
	@Override
	public void onClick(View v) {
		// The base title bar activity gets each click first, then the send button is handled here.
		super.onClick(v);
		switch(v.getId()){
		case R.id.getback_mail_btn:
			// Emptiness is checked before format so each case gets its own toast.
			if(TextUtils.isEmpty(mail_et.getText().toString())){
				Toast.makeText(this, R.string.mail_not_null, Toast.LENGTH_SHORT).show();
				return;
			}
			if(!RegexpUtils.isMailboxValid(mail_et.getText().toString())){
				Toast.makeText(this, R.string.mail_style_error, Toast.LENGTH_SHORT).show();
				return;
			}
			sendMail();
			break;
		}
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case SUCCESS:
				Toast.makeText(GetBackPwdByMailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				// The email-sent tip is shown before LoginActivity opens and this screen finishes.
				startActivity(new Intent(GetBackPwdByMailActivity.this, LoginActivity.class));
				finish();
				break;
			case FAILED:
				Toast.makeText(GetBackPwdByMailActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	protected void parseJson(String response){
		Message msg = handler.obtainMessage();
		// A reply that does not convert to JSON is reported with the no-network text.
		JSONObject json = DecryptionUtils.transtoObject(response);
		if (json != null){
			Utils.log(TAG, json.toString());
			JSONStatus jsonStatus = JsonUtils.getStatus(json);							
			int status = jsonStatus.getStatus_code();
			// Status 0 shows the send-email tip, and any other code shows the server's error
			// message.
			if(status == 0){
				msg.what = SUCCESS;
				msg.obj = getString(R.string.send_email_tip);
				handler.sendMessage(msg);
			}else{
				msg.what = FAILED;
				msg.obj = jsonStatus.getError_msg();
				handler.sendMessage(msg);
			}				
		}else{
			msg.what = FAILED;
			msg.obj = getString(R.string.dialog_no_net_title);
			handler.sendMessage(msg);
		}

	}	
	
	private void sendMail(){
		String url = Configuration.HTTP_HOST + "findPwd/emailFindPwd";
		// The raw field text, as it passed validation, is put into the request URL.
		url = JsonParam.getEmailFindPwdUrl(url, mail_et.getText().toString());
		RequestUtils.CreateGetRequest(this, url, new RequestResultListener() {
			
			@Override
			public void onResponseSuccess(String response) {
				parseJson(response);
				Log.d(TAG, "sendMail success");
			}
			
			@Override
			public void onResponseFail(String response) {
				Log.e(TAG, "sendMail fail");
			}
		});
	}
}
