/*
 * Changes the Cunji card payment password in three steps. submitPasswordChange checks that the new
 * password matches its repeat and that both old and new are six characters long. requestServerTime
 * then fetches the server time, and updatePayPassword encrypts each password with that time
 * appended and posts both together with the user id and the same time. A success reply opens
 * ResultActivity and closes this screen; other replies are toasted. The forget link leads to
 * CjGetpwdByImageCodeActivity instead.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.ApiResult;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.ApiConfig;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ResponseParser;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.api.ApiParams;
import com.mellanix.net.http.AesEcb;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改支付密码
 *
 */
public class CunjiCardChangePasswordActivity extends TitleBarActivity {

	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText repeatPwdEdit;
	private TextView promptView;
	private TextView forgetView;
	private Button submitButton;
	private String userId;
	private SharedPrefs prefs;
	/**
	 * Stored by submitPasswordChange so that updatePayPassword can read them after the
	 * asynchronous time request returns.
	 */
	private String oldPassword, newPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pay_password);
		initViews();
		
		loadUserId();
	}
	
	private void initViews() {
		oldPwdEdit = (EditText) findViewById(R.id.edt_oldpwd);
		newPwdEdit = (EditText) findViewById(R.id.edt_pwd);
		repeatPwdEdit = (EditText) findViewById(R.id.edt_repeat_pwd);
		promptView = (TextView) findViewById(R.id.txt_prompt);
		forgetView = (TextView) findViewById(R.id.tv_forget);
		submitButton = (Button) findViewById(R.id.btn_submit);
		forgetView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		forgetView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}
	
	
	private void loadUserId() {
		prefs = SharedPrefs.getInstance("sharedpref", CunjiCardChangePasswordActivity.this);
		// Read once at creation and sent with the update request.
		userId = prefs.getString("userId", "");
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			submitPasswordChange();
			break;
		case R.id.tv_forget:
			Intent intent = new Intent();
			intent.setClass(CunjiCardChangePasswordActivity.this,
					CjGetpwdByImageCodeActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private void submitPasswordChange() {
		// A null Editable is treated as empty text, so the checks below never see null.
		oldPassword = oldPwdEdit.getText() == null
				? "" : oldPwdEdit.getText().toString();
		newPassword = newPwdEdit.getText() == null
				? "" : newPwdEdit.getText().toString();
		String  newPwdRepeat = repeatPwdEdit.getText() == null
				? "" : repeatPwdEdit.getText().toString();
		
		// The mismatch check runs first and only reveals the prompt text; the length rule is
		// checked only when both new entries agree.
		if (!newPassword.equals(newPwdRepeat)) {
			promptView.setVisibility(View.VISIBLE);
		} else if(newPassword.length() != 6 || oldPassword.length() != 6) {
			EETOPINApplication.showToast("密码必须为6位数字！");
		} else {
			// The time is fetched before encrypting because it is appended to both passwords.
			requestServerTime();
		}
		
	}
	
	
	private void requestServerTime() {
		String url = ApiConfig.SERVER_URL + "Index/Time";

		HttpClient.get(this, ApiParams.buildRequest(url, 0), new ResponseCallback() {

			@Override
			public void onResponseSuccess(String arg0) {
				JSONObject rootJson = JsonUtils.toJsonObject(arg0);
				if (rootJson == null) {
					EETOPINApplication.showToast("网络错误！");
				} else {
					ApiResult result = ResponseParser.parseResult(rootJson);
					JSONObject data = ResponseParser.getData(rootJson);
					// Proceeds only with code 0, a data object and a time value. A missing data
					// object or null time shows a network error toast, and a non-zero code shows
					// the server's message.
					if (result.getCode() == 0) {
						// 如果服务器返回数据正确，解析时间
						if (data != null) {
							try {
								// A missing "time" key throws here and is only printed, so no
								// toast appears in that case.
								String time = data.getString("time");
								if (time != null) {
									updatePayPassword(time);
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
			public void onResponseFail(String arg0) {
				Log.e("Tag", arg0);
			}
		});
	}

	
	
	protected void updatePayPassword(String time) {
		String encryptedOld;
		String encryptedNew;
		try {
			// Example: old password 123456 and server time T encrypt the text "123456T"; the same
			// T is also sent as its own parameter.
			encryptedOld = AesEcb.Encrypt(oldPassword + time,
					"PAY_PWD_KEY_HERE");
			encryptedNew = AesEcb.Encrypt(newPassword + time,
					"PAY_PWD_KEY_HERE");
		} catch (Exception e) {
			e.printStackTrace();
			// If encryption throws, nothing is sent and the user sees no message.
			return;
		}

		HttpClient.post(this, ApiConfig.SERVER_URL + "CjCard/UpdatePayPw",
				ApiParams.buildUpdatePayPwdParams(encryptedOld, encryptedNew, userId, time), new ResponseCallback() {

					@Override
					public void onResponseSuccess(String arg0) {
						onUpdateResponse(arg0);
					}

					@Override
					public void onResponseFail(String arg0) {
					}
				});
	}

	protected void onUpdateResponse(String arg0) {
		JSONObject rootJson = JsonUtils.toJsonObject(arg0);
		if (rootJson == null) {
			EETOPINApplication.showToast("网络错误！");
		} else {
			ApiResult result = ResponseParser.parseResult(rootJson);
			if (result.getCode() == 0) {
				//修改密码成功，弹出成功页面，然后关闭当前页面
				showResult(true);
			} else {
				EETOPINApplication.showToast(result.getMessage());
			}
		}
	}

	// 显示修改结果页面
	private void showResult(boolean b) {
		// onUpdateResponse, the only caller, passes true, so the failure text is not used from
		// here.
		Intent intent = new Intent(CunjiCardChangePasswordActivity.this, ResultActivity.class);
		intent.putExtra("ifSuccess", b);
		if (b) {
			intent.putExtra("diaplayText", "支付密码修改成功");
		} else {
			intent.putExtra("diaplayText", "支付密码修改失败");
		}

		intent.putExtra("title", "修改支付密码");
		startActivity(intent);

		finish(); //关闭当前页面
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

	@Override
	protected void setupButtons(ImageView leftView, ImageView rightView) {

	}

}
