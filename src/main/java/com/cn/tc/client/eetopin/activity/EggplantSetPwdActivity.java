/*
 * Collects a new six-character payment password twice through a PasswordView and, when both
 * entries match, sends it to the server for the stored card. The input callback drives a two-phase
 * state held in isFirstInput, firstPassword and confirmPassword. The first full entry is stored
 * and the field cleared; the second is compared, and a mismatch resets everything to phase one.
 * Submit repeats that comparison, fetches the server time, AES-encrypts the first password with
 * the time appended, and posts it to tcCard/resetPwd; success returns RESULT_OK and closes.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.custom.PasswordView;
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

public class EggplantSetPwdActivity extends TitleBarActivity {

	private TextView noticeView;
	private PasswordView passwordView;
	/**
	 * True while waiting for the first entry; set false once it is captured and back to true on a
	 * mismatch.
	 */
	private boolean isFirstInput = true;
	/**
	 * Both start empty and so compare equal, but submit stays hidden until a first entry is
	 * captured and disabled until a full confirmation is typed.
	 */
	private String firstPassword = "";
	private String confirmPassword = "";
	private SharedPrefs prefs;
	private String cardNo;
	private TextView hintView;
	private Button submitButton;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cj_setpwd);
		initView();
		initData();
	}

	@Override
	protected void setupButtons(ImageView leftImg, ImageView rightImg) {
		leftImg.setImageResource(R.drawable.nav_cancel);
	}

	@Override
	protected String getTitleText() {
		return "设置支付密码";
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
				if(!checkAndResetInput()){
					return;
				}

				requestServerTime();

				break;

			default:
				break;
		}
	}

	/**
	 * Returns true when the two entries match. Otherwise it shows the mismatch hint, clears the
	 * field and both stored values, hides and disables submit, and returns to phase one. Example:
	 * 123456 then 123465 resets; 123456 twice passes.
	 */
	private boolean checkAndResetInput() {
		if (!confirmPassword.equals(firstPassword)) {// 密码不一致
			hintView.setVisibility(View.VISIBLE);
			noticeView.setText("请设置支付密码");
			isFirstInput = true;
			passwordView.clearPassword();
			submitButton.setVisibility(View.GONE);
			submitButton.setEnabled(false);
			firstPassword = "";
			confirmPassword = "";

			return false;
		} else {// 通过检测
			return true;
		}

	}

	/**
	 * 请求服务器端的时间
	 */
	private void requestServerTime() {
		HttpClient.getRequest(this, RequestParams.buildUrl(Configuration.HTTP_HOST + "Index/Time", 0), new ResponseCallback() {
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
							String time = jb.getString("time");
							if (time != null) {
								resetPassword(time);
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
				Log.e("Tag", reason);
			}
		});
	}

	private void initData() {
		prefs = SharedPrefs.getDefault(this);
        SharedPrefs mPre = SharedPrefs.getInstance("sharedpref", this);
        // userId comes from the "sharedpref" store under "userId", while the card number comes
        // from the default store; absent values become empty strings.
        userId = mPre.getString("userId", "");
		cardNo = prefs.getString("TCCARD_NO", "");
	}

	private void initView() {
		noticeView = (TextView) findViewById(R.id.tv_notice);
		hintView = (TextView) findViewById(R.id.tv_pwdnotequle);
		passwordView = (PasswordView) findViewById(R.id.pv_password);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setVisibility(View.GONE);
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);
		passwordView.setInputCallBack(new PasswordView.PasswordInputCallback() {
			@Override
			public void onInput(String passwordString) {
				hintView.setVisibility(View.GONE);
				// 第一次输入
				if (isFirstInput && passwordString.length() == 6) {
					noticeView.setText("请再次输入确认");
					submitButton.setVisibility(View.VISIBLE);

					firstPassword = passwordString;
					passwordView.clearPassword();
					isFirstInput = false;
					submitButton.setVisibility(View.VISIBLE);

				}
				// 非第一次输入
				else if (!isFirstInput && passwordString.length() == 6) {
					// The button is enabled before the comparison; on a mismatch
					// checkAndResetInput hides and disables it again.
					submitButton.setEnabled(true);
					confirmPassword = passwordString;
					// 检查并重置
					checkAndResetInput();
				} else {
					// Any entry whose length is not six, in either phase, disables submit.
					submitButton.setEnabled(false);
				}
			}
		});
		passwordView.requestFocus();
		passwordView.setFocusable(true);
		passwordView.setFocusableInTouchMode(true);
		// The keyboard is forced visible for this screen, which is why onDestroy hides it
		// explicitly.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(passwordView.getWindowToken(),0); //强制隐藏键盘
	}

	private void resetPassword(String time) {
		String pwd = "";
		try {
			// Only firstPassword is sent, since the confirmation was already checked equal to it;
			// the time string is appended before encryption and also passed as a parameter.
			pwd = AesEcb.Encrypt(firstPassword+time, "YOUR_16_BYTE_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpClient.postRequestWithContext(this, Configuration.HTTP_HOST + "tcCard/resetPwd", RequestParams.resetPwdParams(cardNo, userId, pwd, time),
			new ResponseCallback() {
				@Override
				public void onResponseSuccess(String result) {
					onResetResult(result);
				}

				@Override
				public void onResponseFail(String reason) {

				}
			});
	}

	private void onResetResult(String result) {
		JSONObject object = DecryptionUtils.transtoObject(result);
		// A response that cannot be turned into an object produces no message and leaves the
		// screen open.
		if(object!=null) {
			JSONStatus status = JsonUtils.getStatus(object);
			if (status.getStatus_code() == 0) {
				EETOPINApplication.showToast2("修改密码成功");
				setResult(RESULT_OK);
				finish();
			} else {
				EETOPINApplication.showToast2(status.getError_msg());
			}
		}
	}

}
