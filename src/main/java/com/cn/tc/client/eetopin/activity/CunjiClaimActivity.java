/*
 * Runs a card-claim form where the user enters a name, ID number, image captcha, SMS code and an
 * optional invite code; the bound phone number is shown read-only. On creation it loads a captcha
 * image and keeps its key. An SMS request sends that key with the typed captcha text and starts a
 * 60-second countdown when it succeeds. Submitting first fetches the server time and then posts
 * the claim with it. Status 0 opens a result page, 2000 opens a pay-password page via request code
 * 100, and an OK result from that page is passed back to this screen's caller.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.custom.StatusBarHelper;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.RegexpUtils;
import com.mellanix.base.utils.Configuration;

import org.apache.http.util.TextUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存济卡认领
 */
public class CunjiClaimActivity extends TitleBarActivity implements TextWatcher {

	private EditText nameEdit, idCardEdit, smsCodeEdit, imgCodeEdit,inviteCodeEdit;
	private TextView mobileText, smsCodeButton;
	private ImageView imgCodeView;
	private Button submitButton;

	/**
	 * userId and phoneNumber are read once in initData; imgVerifyKey is replaced on each captcha
	 * load and sent with the SMS request to pair the typed text with the shown image.
	 */
	private String userId; 
	private String phoneNumber;
	private String imgVerifyKey;

	/**
	 * Snapshots taken when the claim is submitted, reused by openSetPayPwPage so the pay-password
	 * page receives the same values that were posted.
	 */
	private String userName;
	private String idCard;
	private String smsCode;
	private String inviteCode;

	/**
	 * Only one countdown runs at a time: the old timer is cancelled before a new one is made, and
	 * again in onDestroy.
	 */
	private SmsCountDownTimer smsTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cunji_claim);
		StatusBarHelper.init(this);

		// initView must run first because initData writes into mobileText.
		initView();
		initData();

		// Loading the captcha right away gives imgVerifyKey a value before the user can ask for an
		// SMS code.
		requestImgVerify();
	}

	/**
	 * 获取服务器时间
	 */
	private void requestServerTime(){
		// Submitting takes two round trips: the claim is posted only from this callback, once a
		// "time" value arrives; a failed request is just logged.
		String url = Configuration.HTTP_HOST+ "Index/Time";
		ResponseCallback synchronizedCallback = new ResponseCallback() {

			@Override
			public void onResponseSuccess(String resp) {

				JSONObject result = DecryptionUtils.transtoObject(resp);
				if (result == null) {
					EETOPINApplication.showToast2("网络错误！");
					return;
				}

				JSONStatus status = JsonUtils.getStatus(result);
				JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(result);
				if (status.getStatus_code() == 0) {
					if(bizObj != null){
						try {
							// getString throws if "time" is absent; the catch prints the trace and
							// shows no toast.
							String time = bizObj.getString("time");
							if(time != null){
								//获取服务器时间后提交认领
								submitClaim(time);
							}else{
								EETOPINApplication.showToast2("网络错误！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						EETOPINApplication.showToast2("网络错误！");
					}
				}else {
					EETOPINApplication.showToast2(status.getError_msg());
				}

			}

			@Override
			public void onResponseFail(String reason) {
				Log.e("Tag", reason);

			}
		};
		HttpClient.request(this, RequestParams.getServerTimeParams(url,0), synchronizedCallback);
	}

	private void requestImgVerify() {
		String url = Configuration.HTTP_HOST + "User/GetImgVerify";
		ResponseCallback callback = new ResponseCallback() {
			@Override
			public void onResponseSuccess(String resp) {
				handleImgVerifyResponse(resp);
			}

			@Override
			public void onResponseFail(String reason) {
			}
		};
		// Called on create and on each tap of the captcha image, so every tap fetches a new image
		// and key.
		HttpClient.request(this, RequestParams.getImgVerifyParams(url,"","",""), callback);
	}

	private void requestSmsCode() {
		String imgVerifyCode = imgCodeEdit.getText().toString().trim();
		// Phone is checked before captcha text, so at most one toast shows and no request is sent
		// unless both are present.
		if (TextUtils.isEmpty(phoneNumber)) {
			EETOPINApplication.showToast2("手机号不能为空！");
			return;
		}else if(TextUtils.isEmpty(imgVerifyCode)) {
			EETOPINApplication.showToast2("请输入图片验证码");
			return;
		} 

		String url = Configuration.HTTP_HOST + "findPwd/getVerifyCode";
		ResponseCallback callback = new ResponseCallback() {
			@Override
			public void onResponseSuccess(String resp) {
				handleSmsCodeResponse(resp);
			}

			@Override
			public void onResponseFail(String reason) {

			}
		};
		// The "17" here matches the value sent in the claim parameters.
		HttpClient.requestWithoutContext(RequestParams.getVerifyCodeParams(url, phoneNumber, null, "17", imgVerifyCode, imgVerifyKey), callback);
	}

	/**
	 * finish() after starting the result page takes this form off the back stack.
	 */
	private void showClaimResult(Boolean isSuccess) {
		Intent intent = new Intent(CunjiClaimActivity.this, ActivateCjCardResultActivity.class);
		intent.putExtra("ifSuccess", isSuccess);
		intent.putExtra("title", "认领结果");
		if(isSuccess){
			intent.putExtra("message", "认领成功");
		}else{
			intent.putExtra("message", "认领异常");
		}

		startActivity(intent);
		finish();
	}

	private void openSetPayPwPage() {
		Intent intent = new Intent(this, CunjiSetPayPwActivity.class);
		intent.putExtra("user_name", userName);
		intent.putExtra("id_card", idCard);
		intent.putExtra("code", smsCode);
		intent.putExtra("inviteCode", inviteCode);
		// Request code 100 is the one onActivityResult checks.
		startActivityForResult(intent, 100);
	}

	private void handleSmsCodeResponse(String resp) {
		JSONObject result = DecryptionUtils.transtoObject(resp);
		if (result == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}

		JSONStatus status = JsonUtils.getStatus(result);
		if (status.getStatus_code() == 0) {
			EETOPINApplication.showToastRes(R.string.codetophone);

			if (smsTimer != null) {
				smsTimer.cancel();
			}
			// 60 000 ms in 1 000 ms ticks, so the button counts down about sixty seconds before it
			// can resend.
			smsTimer = new SmsCountDownTimer(60 * 1000, 1000);
			smsTimer.start();
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}

	private void initData() {
		userId = SharedPrefs.getInstance(this).getString("userId", "");
		phoneNumber = SharedPrefs.getInstance(this).getString("bind_number", "00000000000");
		mobileText.setText(phoneNumber);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (smsTimer != null) {
			smsTimer.cancel();
		}
	}

	private void initView() {
		nameEdit = (EditText) findViewById(R.id.edt_name);
		idCardEdit = (EditText) findViewById(R.id.edt_id);
		submitButton = (Button) findViewById(R.id.btn_submit);
		mobileText = (TextView) findViewById(R.id.tv_mobile);
		smsCodeEdit = (EditText) findViewById(R.id.et_smscode);
		smsCodeButton = (TextView) findViewById(R.id.tv_smscode);
		imgCodeView = (ImageView) findViewById(R.id.iv_imgcode);
		imgCodeEdit = (EditText) findViewById(R.id.et_imgcode);
		inviteCodeEdit = (EditText) findViewById(R.id.edt_invite_code);

		// Starts disabled; the text watchers enable it once all four required fields are
		// non-empty.
		submitButton.setEnabled(false);

		submitButton.setOnClickListener(this);
		smsCodeButton.setOnClickListener(this);

		imgCodeView.setOnClickListener(this);
		// The ID, SMS and captcha fields share the activity's afterTextChanged; the name field has
		// its own watcher that repeats the same check.
		idCardEdit.addTextChangedListener(this);
		smsCodeEdit.addTextChangedListener(this);
		imgCodeEdit.addTextChangedListener(this);

		/** 姓名过滤 */
		nameEdit.addTextChangedListener(new TextWatcher() {
			// startPos is where the edit began and endPos is where the inserted text ends, so
			// deleting [startPos, endPos) undoes only the last insertion; typing "1" at position 3
			// of "abc" gives 3 and 4, and delete(3, 4) restores "abc".
			private int startPos,endPos;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				this.endPos = start + count;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				this.startPos = start;
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (idCardEdit.length() > 0 && nameEdit.length() > 0 && smsCodeEdit.length() > 0 && imgCodeEdit.length() > 0) {
					submitButton.setEnabled(true);
				} else {
					submitButton.setEnabled(false);
				}
				String editable = s.toString();
				int index2 = startPos;
				if (!android.text.TextUtils.isEmpty(editable)) {
					// Names allow at most 10 characters of ASCII letters, CJK ideographs in
					// U+4E00–U+9FA5 and apostrophes; pasting 3 characters into a 9-character name
					// gives 12, so those 3 are removed.
					if (editable.length() <= 10) {
						String str = "^[a-zA-Z\u4E00-\u9FA5']+$";

						if (!editable.matches(str)) {
							EETOPINApplication.showToastRes(R.string.username_character);
							s.delete(startPos, endPos);
							// setText runs this watcher again on the restored text, and the cursor
							// is put back where the rejected insertion began.
							nameEdit.setText(s);
							nameEdit.setSelection(index2);
						}
					} else {
						EETOPINApplication.showToastRes(R.string.username_max_bytenum);
						s.delete(startPos, endPos);
						nameEdit.setText(s);
						nameEdit.setSelection(index2);

					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			// An empty invite code is allowed; a non-empty one must be at most 6 characters and
			// pass RegexpUtils.isEnglishOrNumFilter.
			inviteCode = inviteCodeEdit.getText().toString();
			if(!TextUtils.isEmpty(inviteCode)
					&& (inviteCode.length() > 6 || !RegexpUtils.isEnglishOrNumFilter(inviteCode))){
				EETOPINApplication.showToast2("请输入正确的推荐码");
				return;
			}
			requestServerTime();
			break;

		case R.id.tv_smscode:
			requestSmsCode();
			break;
		case R.id.iv_imgcode:
			requestImgVerify();
			break;
		}
	}
	/**
	 * On success, both the image URL and its key come from the business object; a null result
	 * changes nothing and shows no message.
	 */
	protected void handleImgVerifyResponse(String resp) {
		JSONObject result = DecryptionUtils.transtoObject(resp);
		if(result != null){
			JSONStatus status = JsonUtils.getStatus(result);
			// success
			if(status.getStatus_code() == 0){
				JSONObject jsonObj = JsonUtils.getBIZOBJ_JSONObject(result);
				if(jsonObj != null){
					String url = jsonObj.optString("url");
					imgVerifyKey = jsonObj.optString("key");
					ImageLoader2.getInstance().displayImage(url, imgCodeView);
				}
			} else{
				EETOPINApplication.showToast2(status.getError_msg());
			}
		}
	}

	/**
	 * The inviteCode field was already set in onClick before the server-time request, so all four
	 * snapshots are current at post time.
	 */
	protected void submitClaim(String time) {
		userName = nameEdit.getText().toString();
		idCard = idCardEdit.getText().toString();
		smsCode = smsCodeEdit.getText().toString();

		String url = Configuration.HTTP_HOST + "CjCardRecord/ClaimCard";
		ResponseCallback callback = new ResponseCallback() {
			@Override
			public void onResponseSuccess(String resp) {
				handleClaimResponse(resp);
			}

			@Override
			public void onResponseFail(String reason) {
			}
		};
		HttpClient.postRequest(this, url, RequestParams.getClaimCardParams(userName,
				userId, idCard, phoneNumber, "17",
				smsCode, "", time, inviteCode), callback);
	}

	protected void handleClaimResponse(String resp) {
		JSONObject result = DecryptionUtils.transtoObject(resp);
		if (result == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}

		JSONStatus status = JsonUtils.getStatus(result);
		// Status 2000 does not finish this screen; it waits for the pay-password page's result in
		// onActivityResult.
		if (status.getStatus_code() == 0) {
			showClaimResult(true);
		}else if(status.getStatus_code() == 2000){
			//状态码2000时进入支付密码设置
			openSetPayPwPage();
		}else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Same enable rule as the name watcher, so the button reflects all four fields whichever
		// one changed.
		if (idCardEdit.length() > 0 && nameEdit.length() > 0 && smsCodeEdit.length() > 0 && imgCodeEdit.length() > 0) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 100 closes this screen; a cancelled pay-password page
		// leaves the form open for another try.
		if(requestCode == 100 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void setupButtons(ImageView btn_left, ImageView btn_right_1) {
		
	}

	@Override
	protected void onRightClick() {

	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected String getTitleText() {
		return "存济卡认领";
	}

	/**
	 * Inner class so it can update smsCodeButton: each tick shows the remaining seconds and
	 * disables the button, and onFinish re-enables it with resend text; the selected state follows
	 * the disabled state.
	 */
	class SmsCountDownTimer extends CountDownTimer {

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
			// Integer division drops the fraction, so 59 400 ms shows "59s".
			smsCodeButton.setText(millisUntilFinished / 1000 + "s");
			smsCodeButton.setEnabled(false);
			smsCodeButton.setSelected(true);
		}
	}
}
