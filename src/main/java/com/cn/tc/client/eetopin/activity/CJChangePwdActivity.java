/*
 * Lets the user change a six-digit payment password in three stages on one PasswordView: the
 * current password, then the new one, then the new one again. Each server call waits for a fetch
 * of the server time. That time is appended to each password before AES encryption and is also
 * sent with the request. The flag given to requestTime picks whether the time goes to the
 * old-password check or to the update. The fields confirmPwd and awaitingFirstEntry, set by the
 * input callback and the response handlers, record which stage the input is in, and a successful
 * update opens ResultActivity and closes this screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.custom.PasswordView;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.entity.CJCard;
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

public class CJChangePwdActivity  extends TitleBarActivity{
	private InputMethodManager inputMethodManager;
	private SharedPrefs sharedPrefs;
	
	private String userId;
	private String bindNumber;
	private String cardNo;
	
	private PasswordView passwordView;//密码输入框
	private Button submitButton;//提交按钮
	private TextView noticeView;//提示信息
	private TextView pwdNotEqualView;//两次密码不一致提示
	
	/**
	 * Hold the first and second entries of the new password; checkPwdsMatch resets both to empty
	 * whenever they differ.
	 */
	private String firstEntry = "";//第一次输入
	private String secondEntry = "";//第二次输入
	
	/**
	 * Stage flags: confirmPwd stays false until the server accepts the old password in
	 * onVerifyResponse. While it is true, awaitingFirstEntry tells whether the next six digits are
	 * the first entry or the confirmation.
	 */
	private boolean awaitingFirstEntry = true;	//等待设置第一个密码
	private boolean confirmPwd;	//是否已经确认密码正确
	/**
	 * The current password as typed, kept so updatePayPassword can encrypt it again after the new
	 * password is confirmed.
	 */
	private String oldPwd = "";
	
	@Override
	protected String getTitleText() {
		return "修改支付密码";
	}

	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton) {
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
		setContentView(R.layout.activity_cj_changepwd);
		// Kept for onDestroy and onVerifyResponse, which hide and show the keyboard; both check it
		// for null first.
		inputMethodManager=(InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		initView();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(inputMethodManager != null){
			// Hides the soft keyboard, which initView asks to stay visible, when the screen is
			// torn down.
			inputMethodManager.hideSoftInputFromWindow(passwordView.getWindowToken(), 0);
		}
	}
	
	private void initData() {
		sharedPrefs = SharedPrefs.getDefault(this);
		SharedPrefs sharedpref = SharedPrefs.getInstance("sharedpref", this);
		// userId comes from the preferences file named "sharedpref" and is sent with both the
		// check and the update requests.
		userId = sharedpref.getString("userId", "");
		bindNumber = sharedPrefs.getString("bind_number", "00000000000");
		CJCard card = EETOPINApplication.getInstance().getCjCard();
		if(card != null) {
			cardNo = card.getSavaidCardNo();
		}
	}
	
	private void initView() {
		noticeView = (TextView) findViewById(R.id.tv_notice);//提示输入密码/再次输入确认
		pwdNotEqualView = (TextView) findViewById(R.id.tv_pwdnotequle);//两次输入密码不一致/请重试
		passwordView = (PasswordView) findViewById(R.id.pv_password);
		submitButton = (Button) findViewById(R.id.btn_submit);
		// Submit stays hidden and disabled until the old password is verified and a first new
		// entry exists, so onClick cannot reach checkPwdsMatch while both entries are still empty.
		submitButton.setVisibility(View.GONE);
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);
		passwordView.setInputCallBack(new PasswordView.InputCallBack() {
			@Override
			public void onInputChanged(String pwd) {
				// Each change hides the mismatch hint. Only a full six-character entry advances
				// the stage; any other length, or a full entry before the old password is
				// confirmed, ends in the final else and leaves submit disabled.
				pwdNotEqualView.setVisibility(View.GONE);
				// 第一次输入原密码
				if (confirmPwd == false && pwd.length() == 6) {
					// Before verification, every completed six-digit entry is taken as the old
					// password and sent for checking; the stage changes only when onVerifyResponse
					// gets status 0.
					setOldPwd(pwd);
				}
				// First new entry: store it, clear the field for the confirmation, switch to the
				// second stage and show the submit button, which stays disabled.
				if(confirmPwd == true && awaitingFirstEntry == true && pwd.length() == 6) {
					noticeView.setText("请再次输入确认");
					submitButton.setVisibility(View.VISIBLE);
					firstEntry = pwd;
					passwordView.clearPassword();
					awaitingFirstEntry = false;
					submitButton.setVisibility(View.VISIBLE);
				}
				else if (confirmPwd == true && awaitingFirstEntry == false && pwd.length() == 6) {
					submitButton.setEnabled(true);
					secondEntry = pwd;
					checkPwdsMatch();
				}
				else{
					submitButton.setEnabled(false);
				}
			}
		});
		// Focus plus the ALWAYS_VISIBLE soft-input mode bring up the keyboard when the screen
		// opens, so digits can be typed straight away.
		passwordView.requestFocus();
		passwordView.setFocusable(true);
		passwordView.setFocusableInTouchMode(true);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}
	
	@Override
	public void onClick(View paramView) {
		super.onClick(paramView);
		switch (paramView.getId()) {
		case R.id.btn_submit://提交
			// Compares again before submitting; on a match, a server-time fetch starts with flag
			// false, which leads to updatePayPassword.
			if(checkPwdsMatch() == true){
				requestTime(false);// 更新支付密码
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 获取的server时间后更新支付密码
	 * @param time
	 */
	private void updatePayPassword(String time) {
		// Both passwords get the same server time appended before encryption, so old "123456" with
		// time t is encrypted as "123456"+t. If encryption throws, the empty string is sent in its
		// place.
		String oldPwd2 = "";
		String newPwd = "";
		try {
			//旧密码和新密码分别拼接服务器时间后AES加密
			oldPwd2 = AesEcb.Encrypt(oldPwd + time, "YOUR_AES_KEY_16B");
			newPwd = AesEcb.Encrypt(firstEntry + time, "YOUR_AES_KEY_16B");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Configuration.HTTP_HOST + "CjCard/UpdatePayPw";
		// Sends the encrypted pair with userId and the same time value; onUpdateResponse then
		// chooses between the result page and a toast.
		HttpClient.requestWithParams(this, url, RequestParams.updatePayPwdParams(oldPwd2, newPwd, userId, time), new ResponseCallback(){
			@Override
			public void onResponseSuccess(String responseString) {
				onUpdateResponse(responseString);
			}

			@Override
			public void onResponseFail(String errorString) {
			}
		});
	}

	/*
	 * 设置原密码
	 * 
	 * @param pwd
	 *            原密码
	 */
	private void setOldPwd(String pwd) {
		this.oldPwd  = pwd;
		// Flag true routes the fetched server time into verifyOldPwd.
		requestTime(true);
	}
	/**
	 * 验证新密码是否一致
	 * @return
	 */
	private boolean checkPwdsMatch() {
		// A mismatch sends the user back to entering the first new password: entries cleared,
		// submit hidden and disabled, awaitingFirstEntry true. confirmPwd stays true, so the old
		// password is not checked again.
		if (secondEntry.equals(firstEntry) == false) {
			pwdNotEqualView.setVisibility(View.VISIBLE);
			noticeView.setText("请设置支付密码");
			awaitingFirstEntry = true;
			passwordView.clearPassword();
			submitButton.setVisibility(View.GONE);
			submitButton.setEnabled(false);
			firstEntry = "";
			secondEntry = "";
			return false;
		}
		return true;
	}
	
	/*
	 * 验证旧密码
	 * 
	 * @param time
	 *            服务器时间
	 */
	private void verifyOldPwd(String time) {
		String oldPwd2 = "";
		try {
			// Same scheme as updatePayPassword: the old password plus the time string is
			// encrypted, and the time is also passed as its own parameter.
			oldPwd2 = AesEcb.Encrypt(oldPwd+time, "YOUR_AES_KEY_16B");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Configuration.HTTP_HOST + "CjCard/CheckPwd";
		HttpClient.requestWithParams(this, url, RequestParams.checkPwdParams(userId, oldPwd2, time), new ResponseCallback(){
			@Override
			public void onResponseSuccess(String responseString) {
				onVerifyResponse(responseString);
			}

			@Override
			public void onResponseFail(String errorString) {}
		});
	}
	/**
	 * 获取服务器时间
	 */
	private void requestTime(final boolean flag) {
		String url = Configuration.HTTP_HOST + "Index/Time";
		// Every password request waits for this time fetch; flag chooses the next step, true for
		// verifyOldPwd and false for updatePayPassword.
		HttpClient.request(this, RequestParams.buildTimeRequest(url, 0), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String responseString) {
				JSONObject jsonObject = DecryptionUtils.transtoObject(responseString);
				// An undecodable response, a missing biz object or a null time each show the
				// generic network-error toast; a non-zero status shows the server's message
				// instead.
				if (jsonObject == null) {
					EETOPINApplication.showToast2("网络错误！");
					return;
				}
				JSONStatus status = JsonUtils.getStatus(jsonObject);
				JSONObject bizObject = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
				if (status.getStatus_code() == 0) {
					if (bizObject != null) {
						try {
							// getString throws JSONException when "time" is absent; the exception
							// is caught below and only printed, so neither next step runs.
							String time = bizObject.getString("time");
							if (time != null) {
								if (flag) {
									verifyOldPwd(time);
								} else {
									updatePayPassword(time);
								}
							}else {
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
			public void onResponseFail(String errorString) {
				Log.e("Tag", errorString);
			}
		});
	}
	
	/*
	 * 结果
	 */
	private void showResultPage(boolean isChangeSuccess) {
		// Called only with true in this class. The extras ifSuccess, msg and title feed
		// ResultActivity, and finish() removes this screen so back does not return to it.
		Intent intent=new Intent(this, ResultActivity.class);
		intent.putExtra("ifSuccess", isChangeSuccess);
		
		if(isChangeSuccess)
			intent.putExtra("msg", "支付密码修改成功");
		else 
			intent.putExtra("msg", "支付密码修改失败");
		
		intent.putExtra("title", "修改结果");
		startActivity(intent);
		finish();
	}
	//判断原密码返回数据
	private void onVerifyResponse(String xml) {
		JSONObject jsonObject = DecryptionUtils.transtoObject(xml);
		// An undecodable response returns silently, leaving the old-password stage unchanged so
		// the user can type again.
		if(jsonObject == null) return;
		JSONStatus status = JsonUtils.getStatus(jsonObject);
		 // Status 0 unlocks the new-password stage, clears the field and shows the keyboard again
		 // for the next entry.
		 if (status.getStatus_code() == 0) {
			confirmPwd = true;
			noticeView.setText("请设置支付密码");
			passwordView.clearPassword();
			if(inputMethodManager != null) {
				inputMethodManager.showSoftInput(passwordView, 0);
			}
		} 
		else if (status.getStatus_code() == 2000) {
			// Status 2000 gets a dialog instead of a toast: cancel clears and refocuses the field
			// for another try, and the positive button opens CJForgetPwdActivity.
			CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(CJChangePwdActivity.this);
			builder.setTitle("错误提示").
				setMessage(status.getError_msg()).
				setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						passwordView.clearPassword();
						passwordView.requestFocus();
					}
				}).
				setPositiveButton("忘记密码", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						passwordView.clearPassword();
						dialog.dismiss();
						startActivity(new Intent(CJChangePwdActivity.this, CJForgetPwdActivity.class));
					}
				}).
				create().show();
		}
		else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	 
	}
	//修改密码返回数据处理
	protected void onUpdateResponse(String xml) {
		JSONObject jsonObject = DecryptionUtils.transtoObject(xml);
		if (jsonObject == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(jsonObject);
		// Only status 0 leads to the result page; any other status shows the server's error text
		// and keeps the screen open.
		if (status.getStatus_code() == 0) {
			showResultPage(true);
			return;
		}
		EETOPINApplication.showToast2(status.getError_msg());
	}
}
