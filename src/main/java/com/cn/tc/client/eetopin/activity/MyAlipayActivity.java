/*
 * Lets the user view and change one payout account. The value is kept in prefs under "alipay" and
 * sent to the server's user/editPersonal endpoint. The right title text holds the screen's mode:
 * "修改" means the field is read-only, and "提交" means it is editable and the next press submits.
 * initView locks the field first, and loadAccount unlocks it only when no account is saved. A
 * successful reply saves the value and locks the field again.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;

public class MyAlipayActivity extends TitleBarActivity {

	private EditText alipayEdit ;
	private String userId;
	private String alipayAccount;
	private SharedPrefs prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alipay);
		
		initView();
		loadAccount();
	}
	
	private void loadAccount() {
		prefs =  SharedPrefs.getInstance("sharedpref", this);
		// The user id is read from the "id" key with a default of "-1".
		userId = prefs.getString("id", "-1");
		alipayAccount = prefs.getString("alipay", "");
		
		// With no saved account the field is editable at once and the button reads "提交".
		if (!TextUtils.isEmpty(alipayAccount)) {
			alipayEdit.setText(alipayAccount);
		} else {
			alipayEdit.setFocusableInTouchMode(true);
			alipayEdit.setFocusable(true);
			alipayEdit.requestFocus();
		}
		
		if (TextUtils.isEmpty(alipayAccount)){
			rightTextView.setText("提交");
		}else{
			rightTextView.setText("修改");
		}
	}
	
	private void submitAccount() {
		// Only the account and fixed values are sent, and the other parameters are null. A failed
		// request is ignored, with no toast and no state change.
		HttpClient.post(this,
				Configuration.HTTP_HOST + "user/editPersonal",
				RequestParams.buildEditPersonalParams(userId,
								null,
								"-1",
								null,
								null,
								null,
								alipayAccount,
								null,
								"0"),
				new ResponseCallback() {

					@Override
					public void onResponseSuccess(String result) {
						handleSubmitResponse(result);
					}

					@Override
					public void onResponseFail(String err) {

					}
				});
	}
	
	private void initView() {
		alipayEdit = (EditText)findViewById(R.id.et_alipay);
		alipayEdit.setFocusable(false);
		alipayEdit.setFocusableInTouchMode(false);
	}

	protected void handleSubmitResponse(String result) {
		// Both an unreadable reply and a non-zero status show the failure toast; prefs keep the
		// old account and the field stays editable.
		JSONObject mJSONObjectsubmit = DecryptionUtils.transtoObject(result);
		if (null == mJSONObjectsubmit){
			EETOPINApplication.showToastRes(R.string.person_info_modify_fail);
			return;
		}
		JSONStatus statussubmit = JsonUtils.getStatus(mJSONObjectsubmit);
		
		if (statussubmit.getStatus_code() == 0){
			// Saved locally only after the server reports status 0.
			prefs.putString("alipay", alipayAccount);
			EETOPINApplication.showToastRes(R.string.person_info_modify_success);
			rightTextView.setText("修改");
			alipayEdit.setFocusable(false);
			alipayEdit.setFocusableInTouchMode(false);
		}else {
			EETOPINApplication.showToastRes(R.string.person_info_modify_fail);
		}
	}
	
	/**
	 * 隐藏键盘
	 */
	public void dismiss(View v) {
		InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onRightClick() {
		// From "修改" it unlocks the field and puts the cursor after the current account text.
		// Otherwise it trims the input, rejects an empty value with a toast, hides the keyboard
		// and submits.
		if (rightTextView.getText().toString().equals("修改")){
			rightTextView.setText("提交");
			alipayEdit.setFocusableInTouchMode(true);
			alipayEdit.setFocusable(true);
			alipayEdit.requestFocus();
			alipayEdit.setSelection(alipayAccount.length());
		} else {
			alipayAccount = alipayEdit.getText().toString().trim();
			if (TextUtils.isEmpty(alipayAccount)){
				EETOPINApplication.showToast2("账号不能为空");
			}else{
				dismiss(alipayEdit);
				submitAccount();
			}
		}
	}
	
	@Override
	protected String getTitleText() {
		return "我的收款账号";
	}

	@Override
	protected void setupButtons(ImageView leftView, ImageView rightView) {
		leftView.setVisibility(View.VISIBLE);
		// The right action is the text view, not the image; its label is set by loadAccount.
		rightTextView.setVisibility(View.VISIBLE);
	}

}
