/*
 * Lets the user enter a six-character payment PIN for a stored card and has the server check it.
 * Submitting first fetches the server time from Index/Time. It then appends that time to the PIN,
 * AES-encrypts the result, and posts it with the user id, card number and time to TcCard/CheckPwd.
 * On a true result it broadcasts a card-list refresh, opens the payment code screen and closes
 * itself.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.net.http.AesEcb;

import org.json.JSONException;
import org.json.JSONObject;

public class EggplantSetPassWordActivity extends TitleBarActivity {

	private EditText passwordInput;
	/**
	 * Both are read from the "sharedpref" store in initData; an absent value becomes an empty
	 * string and is sent as is.
	 */
	private String userId;
	private String cardNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eggplant_setpwd);
		initView();
		initData();
	}

	private void requestServerTime() {

		HttpClient.getRequest(this, RequestParams.buildUrl(Configuration.HTTP_HOST + "Index/Time", 0),
				new ResponseCallback() {

					@Override
					public void onResponseSuccess(String result) {
						JSONObject obj = DecryptionUtils.transtoObject(result);
						if (obj == null) {
							EETOPINApplication.showToast2("网络错误！");
							return;
						}
						JSONStatus status = JsonUtils.getStatus(obj);
						JSONObject jb = JsonUtils.getBIZOBJ_JSONObject(obj);
						if (status.getStatus_code() == 0) {
							if (jb != null) {
								try {
									// A missing "time" key throws JSONException, which is only
									// printed, so the user gets no message and no check is sent.
									String time = jb.getString("time");
									if (time != null) {
										checkPassword(time);
									} else {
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
					public void onResponseFail(String reason) {
						Log.e("Tag",reason);
					}
				});
	}

	private void checkPassword(String time) {
		String pwd = passwordInput.getText().toString();
		String requestUrl = Configuration.HTTP_HOST + "TcCard/CheckPwd";
		try {
			// The server time is concatenated after the PIN, e.g. "123456" followed by the time
			// string, so each request encrypts different text; the same time is also passed as a
			// separate parameter.
			pwd = AesEcb.Encrypt(pwd+time, "YOUR_16_BYTE_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpClient.postRequest(requestUrl, RequestParams.checkPwdParams(userId,cardNo,
				pwd,time),
				new ResponseCallback() {

					@Override
					public void onResponseSuccess(String result) {
						onCheckResult(result);
					}

					@Override
					public void onResponseFail(String reason) {

					}
				});
	}

	private void initData() {
		userId = SharedPrefs.getInstance("sharedpref",this).getString(
				"global_user_id", "");
		cardNo = SharedPrefs.getInstance("sharedpref", this).getString("TCCARD_NO", "");
	}

	private void initView() {
		Button submiter = (Button) findViewById(R.id.btn_submit);
		passwordInput = (EditText) findViewById(R.id.et_pwd);
		// The activity itself is the click listener, so submit clicks arrive in onClick below.
		submiter.setOnClickListener(this);
	}

	@Override
	protected void setupButtons(ImageView leftImg, ImageView rightImg) {

	}

	@Override
	protected String getTitleText() {
		return "输入密码";
	}

	@Override
	protected void onRightClick() {

	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			String pwdStr = passwordInput.getText().toString();
			if (TextUtils.isEmpty(pwdStr)) {
				EETOPINApplication.showToast2("请输入密码");
				return;
			}
			// Only the length is tested here; any six-character entry goes on to the time request.
			if(pwdStr.length() != 6){
				EETOPINApplication.showToast2("密码必须为6位数字！");
				return;
			}
			// The check runs only after the time request succeeds; a failed time request is only
			// logged.
			requestServerTime();
			break;

		default:
			break;
		}
	}

	protected void onCheckResult(String result) {
		JSONObject object = DecryptionUtils.transtoObject(result);
		if (object == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(object);
		if (status.getStatus_code() == 0) {
			// optBoolean yields false when bizobj is absent or not a boolean, so a success status
			// without a true value leaves the screen open with no message.
			boolean data = object.optBoolean("bizobj");
			if (data) {
				Intent intent = new Intent("ACTION_REFRESH_HOME_CARDLIST");
				sendBroadcast(intent);
				Intent i = new Intent(this, EggplantPaymentCodeActivity.class);
				startActivity(i);
				finish();
			}
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}

	}
}
