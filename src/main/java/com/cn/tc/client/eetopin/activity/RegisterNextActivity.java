/*
 * Second registration screen: it reads the mobile and password passed in by the previous step,
 * lets the user pick a sex, and takes a username and a nickname, which register() validates. Input
 * that passes every check is posted to the user/reg endpoint. handleRegisterResponse parses the
 * reply. On success, sendLoginBroadcast hands the credentials to a REGISTER_LOGIN receiver in this
 * app and closes the screen. The sex field is the only selection state, and updateSexSelection
 * keeps the checkbox images in step with it.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.api.ApiParams;
import com.cn.tc.client.eetopin.entity.ApiResult;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.utils.ApiConfig;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ResponseParser;
import com.cn.tc.client.eetopin.net.HttpClient;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 注册第2步，填写基本信息的界面
 */
public class RegisterNextActivity extends TitleBarActivity {

	private EditText nicknameEditText;
	private EditText usernameEditText;
	private LinearLayout maleLayout;
	private LinearLayout femaleLayout;
	private Button registerButton;
	private ImageView maleImage;
	private ImageView femaleImage;

	/**
	 * Copied from the launching Intent. getStringExtra yields null when an extra is absent, and
	 * that null is passed on unchanged to the request and the broadcast.
	 */
	private String mobile;
	private String password;
	/**
	 * "1" means male and "0" means female, as set in onClick. The default matches the male image
	 * that initViews draws as checked.
	 */
	private String sex = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_next_activity);

		initViews();
		readIntentExtras();
	}

	private void initViews() {
		maleLayout = (LinearLayout) findViewById(R.id.register_male);
		femaleLayout = (LinearLayout) findViewById(R.id.register_female);
		maleImage = (ImageView) findViewById(R.id.img_male);
		femaleImage = (ImageView) findViewById(R.id.img_female);
		nicknameEditText = (EditText) findViewById(R.id.register_nickname_et);
		usernameEditText = (EditText) findViewById(R.id.register_username_et);

		registerButton = (Button) findViewById(R.id.register_btn);

		// The activity is the listener for all five views, and onClick tells them apart by view
		// id.
		registerButton.setOnClickListener(this);
		maleLayout.setOnClickListener(this);
		femaleLayout.setOnClickListener(this);
		maleImage.setOnClickListener(this);
		femaleImage.setOnClickListener(this);
		// Draws the initial checkbox state so that it agrees with the default sex value before any
		// tap.
		updateSexSelection(true);
	}

	private void readIntentExtras() {
		mobile = getIntent().getStringExtra("mobile");
		password = getIntent().getStringExtra("password");
	}

	@Override
	public void onClick(View v) {
		// The superclass sees the click first; this method then handles only the sex toggles and
		// the register button and ignores other ids.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.register_male:
		// Tapping either the row or its image selects the same sex.
		case R.id.img_male:
			sex = "1";
			updateSexSelection(true);
			break;
		case R.id.register_female:
		case R.id.img_female:
			sex = "0";
			updateSexSelection(false);
			break;
		case R.id.register_btn:
			register();
			break;
		}
	}

	/**
	 * Swaps the checked and unchecked drawables between the two images so that exactly one shows
	 * as checked.
	 */
	private void updateSexSelection(Boolean isMale) {
		if (isMale) {
			maleImage.setImageDrawable(getResources().getDrawable(
					R.drawable.sex_checkbox_checked));
			femaleImage.setImageDrawable(getResources().getDrawable(
					R.drawable.sex_checkbox));
		} else {
			femaleImage.setImageDrawable(getResources().getDrawable(
					R.drawable.sex_checkbox_checked));
			maleImage.setImageDrawable(getResources().getDrawable(
					R.drawable.sex_checkbox));
		}
	}

	private void register() {
		String nickname = nicknameEditText.getText().toString();
		String username = usernameEditText.getText().toString();
		// Checks run in a fixed order and stop at the first failure, each with its own toast:
		// username empty, length, characters, then nickname empty, length, characters.
		if (TextUtils.isEmpty(username)) {
			Toast.makeText(this, R.string.username_cannot_empty,
					Toast.LENGTH_SHORT).show();
		} else if (username.matches("^.{0,16}$")) {
			// A username may hold only ASCII letters and CJK ideographs in U+4E00..U+9FA5. For
			// example, "Tom1" fails here because of the digit.
			if (username.matches("^[a-zA-Z\u4E00-\u9FA5]+$")) {
				if (TextUtils.isEmpty(nickname)) {
					Toast.makeText(this, R.string.nickname_cannot_empty,
							Toast.LENGTH_SHORT).show();
				} else if (nickname.matches("^.{0,16}$")) {
					// A nickname may also contain digits and underscores, so "Tom_1" passes here
					// even though it would fail the username check.
					if (nickname.matches("^[a-zA-Z0-9_\u4E00-\u9FA5]+$")) {
						HashMap map = ApiParams.buildRegisterParams(mobile,
								password, nickname, username, sex);
						HttpClient
								.sendRequest(RegisterNextActivity.this,
										ApiConfig.BASE_URL
												+ "user/reg",
										map, new ResponseCallback() {
											@Override
											public void onResponseSuccess(
													String responseString) {
												// Passes the raw reply on, so the parsing and toasts
												// live outside the anonymous callback.
												handleRegisterResponse(responseString);
											}

											@Override
											public void onResponseFail(
													String responseString) {

											}
										}, Boolean.valueOf(true),
										50000,
										true);
					} else {
						Toast.makeText(this, R.string.nickname_character,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, R.string.nickname_max_num,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, R.string.username_character,
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, R.string.username_max_num, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * A null parse result is reported as a network problem. Code 0 counts as success only when the
	 * data object is present; code 0 with no data shows nothing and leaves the screen open. Any
	 * other code shows the server's message.
	 */
	protected void handleRegisterResponse(String responseString) {
		JSONObject responseObject = JsonUtils
				.toJsonObject(responseString);
		if (responseObject == null) {
			EETOPINApplication.showToast(R.string.dialog_no_net_title);
		} else {
			ApiResult apiResult = ResponseParser
					.getStatus(responseObject);
			JSONObject resultObject = ResponseParser
					.getData(responseObject);

			if (apiResult.getCode() == 0) { // 注册成功时通过广播传递登录信息
				if (resultObject != null) {
					Toast.makeText(getApplicationContext(), "注册成功",
							Toast.LENGTH_SHORT).show();
					sendLoginBroadcast();
				}
			} else { // 注册失败
				EETOPINApplication.showToast(apiResult.getMessage());
			}
		}
	}

	private void sendLoginBroadcast() {
		// setPackage limits delivery to receivers inside this app, since the extras carry the
		// password.
		Intent intent = new Intent("REGISTER_LOGIN");
		intent.setPackage(getPackageName());
		Bundle bundle = new Bundle();
		bundle.putString("mobile", mobile);
		bundle.putString("password", password);
		intent.putExtras(bundle);
		sendBroadcast(intent);
		// The screen closes only on this success path, while every failure leaves the form open
		// for another try.
		finish();
	}

	@Override
	protected void onRightClick() {

	}

	@Override
	protected String getTitleText() {
		return "注册";
	}

	@Override
	protected void setupButtons(ImageView leftImg, ImageView rightImg) {

	}

	@Override
	protected void onLeftClick() {
		// The left title bar button closes this screen without registering.
		finish();
	}

}
