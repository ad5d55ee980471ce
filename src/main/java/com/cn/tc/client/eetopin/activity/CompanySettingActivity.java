/*
 * Loads the signed-in user's profile from the server into an edit form, lets the user change it,
 * validates it and posts it back. onCreate wires the views, reads userId from preferences, and
 * only then requests the profile, because the request needs that id. Until a successful response
 * sets userInfo, submitting sends nothing, because edits are copied onto a clone of userInfo.
 * After a successful save, the sent copy is written to preferences and the local user store.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.db.UserInfoStore;
import com.cn.tc.client.eetopin.custom.DatePickerDialogCompat;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.UserInfo;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanySettingActivity extends TitleBarActivity {
	/**
	 * Profile as last loaded from the server. It stays null until a successful load and is not
	 * updated after a save.
	 */
	private UserInfo userInfo;
	private String userId;
	/**
	 * Holds the birthday text from before the picker opened, so that cancelling can restore it.
	 */
	private String birthday;

	private SharedPrefs preferences;

	private TextView nameText;
	private RadioGroup sexGroup;
	private RadioButton maleRadio;
	private RadioButton femaleRadio;
	private TextView departmentText;
	private TextView birthdayText;
	private TextView mobileText;
	private EditText phoneEdit;
	private EditText mailEdit;
	private EditText qqEdit;
	private EditText identityEdit;
	private EditText introductionEdit;
	private Button submitButton;

	/**
	 * 0 means male and 1 means female, kept in step by the radio group listener. It stays 0 until
	 * a button is checked.
	 */
	private int sex;

	private UserInfo collectUserInfo() {
		// Edits go onto a clone, so userInfo keeps the loaded values. Name and department are not
		// read from the form and are sent as they were loaded.
		UserInfo newInfo = null == userInfo ? null : userInfo.clone();
		if (null != newInfo) {
			// The server field is a string, so the int is sent as "0" or "1".
			newInfo.setSex(sex + "");
			newInfo.setBirthday(birthdayText.getText().toString());
			newInfo.setTel(phoneEdit.getText().toString());
			newInfo.setMobile_phone(mobileText.getText().toString());
			newInfo.setMail(mailEdit.getText().toString());
			newInfo.setQq(qqEdit.getText().toString());
			newInfo.setIntroduce(introductionEdit.getText().toString());
			newInfo.setIdentity(identityEdit.getText().toString());
		}
		return newInfo;
	}

	private void requestUserInfo() {
		// Asks for this user's profile within the stored ent_id, which defaults to "0" when
		// absent, with userId set by initData.
		HttpClient.get(RequestParams.buildUserInfoUrl(Configuration.HTTP_HOST + "user/info", EETOPINApplication.prefs.getString("ent_id", "0"), userId),
				new ResponseCallback() {

					@Override
					public void onResponseSuccess(String response) {
						handleUserInfoResponse(response);
					}

					@Override
					public void onResponseFail(String response) {

					}
				});
	}

	private void saveUserInfoLocally(UserInfo info) {
		// Name and mobile go to preferences separately from the full record saved in
		// UserInfoStore.
		preferences.putString("name", info.getUsername());
		preferences.putString("mobile_phone", info.getMobile_phone());
		UserInfoStore.getInstance(this).saveUserInfo(info);
	}

	private void fillForm(UserInfo info) {
		nameText.setText(info.getUsername());
		// Calling setChecked fires the group's OnCheckedChangeListener, which also sets the sex
		// field to match. An empty sex, or a value other than 0 or 1, checks neither button and
		// leaves sex unchanged.
		if (!TextUtils.isEmpty(userInfo.getSex())) {
			int sex = Integer.parseInt(userInfo.getSex());
			if (0 == sex) {
				maleRadio.setChecked(true);
			} else if (1 == sex) {
				femaleRadio.setChecked(true);
			}
		}
		birthdayText.setText(info.getBirthday());
		departmentText.setText(info.getDepartment());
		mobileText.setText(info.getMobile_phone());
		phoneEdit.setText(info.getTel());
		mailEdit.setText(info.getMail());
		qqEdit.setText(info.getQq());
		identityEdit.setText(info.getIdentity());
		introductionEdit.setText(info.getIntroduce());
	}

	private void submitUserInfo() {
		String mobile = mobileText.getText().toString();
		String mail = mailEdit.getText().toString();
		// Empty mobile and mail fields are accepted, and only non-empty values are validated. The
		// first check that fails shows its toast and stops the submit.
		if (!TextUtils.isEmpty(mobile) && !AppUtils.isPhoneNumberValid(mobile)) {
			EETOPINApplication.showToastRes(R.string.person_mobile_error);
			return;
		}
		if (!TextUtils.isEmpty(mail) && !AppUtils.isMailboxValid(mail)) {
			EETOPINApplication.showToastRes(R.string.person_mail_error);
			return;
		}

		final UserInfo info = collectUserInfo();
		// collectUserInfo returns null before the profile has loaded or if clone does; in that
		// case nothing is sent.
		if (null != info) {
			new HashMap<>();
			HttpClient.post(this, Configuration.HTTP_HOST + "user/edit", RequestParams.buildEditUserInfoParams(info, null),
					new ResponseCallback() {
						@Override
						public void onResponseSuccess(String response) {
							// The clone that was sent is passed along, so the local cache stores
							// exactly what the server accepted.
							handleModifyResponse(response, info);
						}

						@Override
						public void onResponseFail(String response) {

						}
					});
		}
	}

	private void initData() {
		preferences = SharedPrefs.getInstance("sharedpref", this);
		// userId falls back to "-1" when no user is stored.
		userId = preferences.getString("userId", "-1");
	}

	private void initView() {
		nameText = (TextView) findViewById(R.id.person_info_nametxt);
		sexGroup = (RadioGroup) findViewById(R.id.person_info_sex_radioGroup);
		maleRadio = (RadioButton) findViewById(R.id.person_info_sex_radioBtn_male);
		femaleRadio = (RadioButton) findViewById(R.id.person_info_sex_radioBtn_female);
		sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == maleRadio.getId()) {
					sex = 0;
				} else if (checkedId == femaleRadio.getId()) {
					sex = 1;
				}
			}
		});
		departmentText = (TextView) findViewById(R.id.person_info_departmenttxt);
		birthdayText = (TextView) findViewById(R.id.person_info_birthdaytxt);
		mobileText = (TextView) findViewById(R.id.person_info_cellphone_edt);
		phoneEdit = (EditText) findViewById(R.id.person_info_phone_edt);
		mailEdit = (EditText) findViewById(R.id.person_info_mail_edt);
		qqEdit = (EditText) findViewById(R.id.person_info_qq_edt);
		identityEdit = (EditText) findViewById(R.id.person_info_identity_edt);
		introductionEdit = (EditText) findViewById(R.id.person_info_introduction_edt);
		// This row opens the user's own trend list rather than a search.
		RelativeLayout searchBar = (RelativeLayout) findViewById(R.id.person_info_editlayout_personal_center);
		submitButton = (Button) findViewById(R.id.btn_submit);
		birthdayText.setOnClickListener(this);
		searchBar.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	protected void showDatePicker(final TextView view) {
		// Saved before the dialog opens so onCancelled can put the old text back.
		birthday = view.getText().toString();
		Calendar c = Calendar.getInstance();
		// The picker starts at today's date, not at the birthday currently shown.
		DatePickerDialogCompat datePickerDialog = new DatePickerDialogCompat(this,
				new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker dp, int year, int month,
								  int dayOfMonth) {
				// The month from the picker is 0-based, hence the +1, and nothing is zero-padded,
				// so month 0 and day 7 give "1" and "7".
				view.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
				birthday = view.getText().toString();
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH)) {
			@Override
			public void onCancelled() {
				// 恢复上次选择的日期
				view.setText(birthday);
			}
		};
		datePickerDialog.show();
	}

	protected void handleUserInfoResponse(String response) {
		// A null result from transtoObject is reported as a network error. A status_code of 0
		// means success, and any other code shows the server's error message.
		JSONObject jsonObject = DecryptionUtils.transtoObject(response);
		if (jsonObject == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(jsonObject);
		if (status.getStatus_code() == 0) {
			try {
				// If parsing throws, userInfo is not assigned and the form stays unfilled, so
				// later submits send nothing.
				userInfo = new UserInfo(JsonUtils.getBIZOBJ_JSONObject(jsonObject));
				fillForm(userInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}

	protected void handleModifyResponse(String response, UserInfo info) {
		// Uses the same response check as handleUserInfoResponse, and saves locally only when
		// status_code is 0.
		JSONObject jsonObject = DecryptionUtils.transtoObject(response);
		if (jsonObject == null) {
			EETOPINApplication.showToast2("网络错误！");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(jsonObject);
		if (status.getStatus_code() == 0) {
			saveUserInfoLocally(info);
			EETOPINApplication.showToastRes(R.string.person_info_modify_success);
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}

	@Override
	public void onClick(View v) {
		// The base class gets each click first, and then the ids handled here are dispatched.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.person_info_birthdaytxt: {
				showDatePicker(birthdayText);
			}
			break;

			case R.id.person_info_editlayout_personal_center:
			{
				// 跳转到个人动态界面
				Intent intent = new Intent(this, PersonTrendActivity.class);
				intent.setAction("action_person_all_trend");
				intent.putExtra("userId", userId);
				startActivity(intent);
			}
				break;
			case R.id.btn_submit: {
				submitUserInfo();
			}
			break;

			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.company_setting_activity);
		// initView must run before requestUserInfo, whose response fills these views, and initData
		// must run before it to supply userId.
		initView();
		initData();
		requestUserInfo();
	}

	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton) {

	}

	@Override
	protected String getTitleText() {
		return getString(R.string.account_setting_company_info_setting);
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onRightClick() {

	}
}
