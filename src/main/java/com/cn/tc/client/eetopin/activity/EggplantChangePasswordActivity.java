/*
 * Changes the user's payment password in two network steps. submitForm reads the three fields into
 * the oldPassword and newPassword fields. It calls requestTimestamp only when the new entry
 * matches its repeat and both passwords are 6 characters long. The server time from that call is
 * appended to each password before AES encryption in updatePayPassword, and the same timestamp is
 * posted with them. handleUpdateResult turns the reply into a success or failure flag, and
 * showResultPage opens ResultActivity with that flag.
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
import com.cn.tc.client.eetopin.entity.ApiResult;
import com.mellanix.net.http.AesEcb;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.ApiConfig;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ResponseParser;
import com.cn.tc.client.eetopin.api.ApiParams;
import com.cn.tc.client.eetopin.net.HttpClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改支付密码
 */
public class EggplantChangePasswordActivity extends TitleBarActivity {

	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	private TextView promptText;
	private Button submitButton;
	/**
	 * Read from shared preferences in initData and sent with the update request; it is an empty
	 * string when no value is stored.
	 */
	private String userId;
	private String bindNumber;
	private SharedPrefs prefs;
	/**
	 * Set by submitForm and read later by updatePayPassword, so they hold the values from the
	 * latest submit when the asynchronous timestamp reply arrives.
	 */
	private String oldPassword;
	private String newPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pay_password);
		initViews();
		initData();
	}

	private void initViews() {
		oldPasswordEdit = (EditText) findViewById(R.id.edt_oldpwd);
		newPasswordEdit = (EditText) findViewById(R.id.edt_pwd);
		confirmPasswordEdit = (EditText) findViewById(R.id.edt_repeat_pwd);
		promptText = (TextView) findViewById(R.id.txt_prompt);
		submitButton = (Button) findViewById(R.id.btn_submit);
		TextView forgetPwdText = (TextView) findViewById(R.id.tv_forget);
		// The forgot-password link in the layout is hidden on this screen.
		forgetPwdText.setVisibility(View.GONE);
		// The activity itself is the listener; onClick passes the view to the superclass and
		// handles only the submit button.
		submitButton.setOnClickListener(this);
	}

	private void initData() {
		prefs = SharedPrefs.getInstance("sharedpref", this);
		userId = prefs.getString("global_user_id", "");
		bindNumber = prefs.getString("bind_number", "");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			submitForm();
			break;

		default:
			break;
		}
	}

	@Override
	protected void setupButtons(ImageView iconView, ImageView qrscanView) {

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

	/**
	 * 提交表单，判断表单的字段是否合法
	 */
	private void submitForm() {
		oldPassword = oldPasswordEdit.getText() == null ? ""
				: oldPasswordEdit.getText().toString();
		newPassword = newPasswordEdit.getText() == null ? ""
				: newPasswordEdit.getText().toString();
		String repeatPwd = confirmPasswordEdit.getText() == null ? ""
				: confirmPasswordEdit.getText().toString();
		// A mismatch only reveals the prompt text and sends nothing; equal entries go on to the
		// length check.
		if (!newPassword.equals(repeatPwd)) {
			// 两次密码必须一致
			promptText.setVisibility(View.VISIBLE);
		} else {
			// Only the length is tested. For example, "12345" as the new password gets the toast,
			// while any two 6-character strings go on to the timestamp request.
			if (newPassword.length() == 6 && oldPassword.length() == 6) {
				requestTimestamp();
			} else {
				EETOPINApplication.showToast("密码必须为6位数字！");
			}
		}
	}

	private void requestTimestamp() {
		// Fetches the server time first. The update request is sent only from inside this success
		// callback, so the encrypted values carry this reply's time.
		HttpClient.sendRequest(this, ApiParams.build(ApiConfig.BASE_URL
				+ "Index/Time", 0), new ResponseCallback() {

			@Override
			public void onResponseSuccess(String josnString) {
				JSONObject jsonObject = JsonUtils.parse(josnString);
				if (jsonObject == null) {
					EETOPINApplication.showToast("网络错误！");
				} else {
					ApiResult result = ResponseParser.parseStatus(jsonObject);
					JSONObject responseJSON = ResponseParser.getData(jsonObject);
					// Only code 0 with a data object holding "time" reaches updatePayPassword. A
					// non-zero code shows the server's message, and a JSON exception is only
					// printed.
					if (result.getCode() == 0) {
						if (responseJSON != null) {
							try {
								String timestamp = responseJSON
										.getString("time");
								if (timestamp != null) {
									updatePayPassword(timestamp);
								} else {
									EETOPINApplication.showToast("网络错误！");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							EETOPINApplication.showToast("网络错误！");
						}
					} else {
						EETOPINApplication.showToast(result.getMessage());
					}
				}
			}

			@Override
			public void onResponseFail(String alertInfo) {
				Log.e("Tag", alertInfo);
			}
		});
	}

	/**
	 * 修改支付密码
	 */
	protected void updatePayPassword(String timestamp) {
		String encryptedOld;
		String encryptedNew;
		try {
			// Each password has the timestamp appended before encryption, so "123456" with time T
			// is encrypted as "123456" followed by T; both calls use the same key literal.
			encryptedOld = AesEcb.Encrypt(oldPassword + timestamp,
					"AES_KEY_16_BYTES");
			encryptedNew = AesEcb.Encrypt(newPassword + timestamp,
					"AES_KEY_16_BYTES");
		} catch (Exception e1) {
			e1.printStackTrace();
			showResultPage(false);
			return;
		}
		String url = ApiConfig.BASE_URL + "TcCard/UpdatePayPw";
		HashMap<String, String> params = ApiParams.updatePayPwParams(encryptedOld, encryptedNew,
				userId, bindNumber, timestamp);
		HttpClient.post(this, url, params, new ResponseCallback() {

			@Override
			public void onResponseSuccess(String josnString) {
				handleUpdateResult(josnString);
			}

			@Override
			public void onResponseFail(String alertInfo) {

			}

		});
	}

	protected void handleUpdateResult(String josnString) {
		JSONObject jsonObject = JsonUtils.parse(josnString);
		if (jsonObject == null) {
			EETOPINApplication.showToast("网络错误！");
		} else {
			ApiResult result = ResponseParser.parseStatus(jsonObject);
			JSONObject responseJSON = ResponseParser.getData(jsonObject);
			// Success needs code 0, a data object and a status of 1 inside it; optInt yields 0
			// when "status" is absent, so a missing status counts as failure.
			if (responseJSON != null && result.getCode() == 0) {
				int status = responseJSON.optInt("status");
				String msg = responseJSON.optString("msg");
				if (status == 1) {
					showResultPage(true);
					return;
				}
				// The server's msg is toasted, and then the failure page is still opened below.
				EETOPINApplication.showToast(msg);
			} else {
				EETOPINApplication.showToast(result.getMessage());
			}
			showResultPage(false);
		}
	}

	private void showResultPage(boolean isSuccess) {
		Intent intent = new Intent(this, ResultActivity.class);
		// The flag and the text under "diaplayText" are the extras handed to ResultActivity; both
		// outcomes use the same title.
		intent.putExtra("ifSuccess", isSuccess);
		if (isSuccess) {
			intent.putExtra("diaplayText", "支付密码修改成功");
		} else {
			intent.putExtra("diaplayText", "支付密码修改失败");
		}
		intent.putExtra("title", "修改支付密码");
		// Request code 99 matches the case in onActivityResult, where a RESULT_OK reply closes
		// this screen.
		startActivityForResult(intent, 99);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 99:
			if (resultCode == RESULT_OK) {
				finish();
			}
			break;

		default:
			break;
		}
	}
}
