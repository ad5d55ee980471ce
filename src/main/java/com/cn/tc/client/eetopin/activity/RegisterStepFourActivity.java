/*
 * Holds the last registration step, where the user's nickname, username and gender are registered
 * and then the user is logged in with the mobile and password from the launching intent. A
 * successful registration sets isRegistered and calls requestLogin, so later taps log in instead
 * of registering again. A login response goes through handleLoginResponse, handleLoginData,
 * saveUserInfo and, when companies come back, handleCompanies and saveCompanyAndEnter. Each step
 * writes account preferences before enterMainScreen opens the next screen. These steps share
 * userToken, bindNumber and isFirstLogin, which decide whether MobileIdentifyActivity is opened
 * for binding.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.Company;
import com.cn.tc.client.eetopin.entity.CompanyList;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.push.PushConfig;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.UUID;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterStepFourActivity extends TitleBarActivity {

	private TextView skipButton;
	private EditText usernameEt;
	private EditText nicknameEt;
	private LinearLayout maleLayout;
	private LinearLayout femaleLayout;
	private ImageView maleIcon;
	private ImageView femaleIcon;
	private TextView maleText;
	private TextView femaleText;
	private Button registerButton;

	/** 用户昵称【必填】 */
	private String nickname;

	/** 用户名称 */
	private String username;

	/** 性别 */
	private String gender = "1";

	/** 用户手机号 */
	private String mobile;

	/** 用户密码 */
	private String password;

	private SharedPrefs accountPrefs;
	private SharedPrefs othersPrefs;
	private String channelId;
	private int isFirstLogin;
	private String userToken;
	private String bindNumber;
	private ArrayList<Company> companyList;
	private final int bindRequestCodeUser = 2;
	private final int bindRequestCodeCompany = 1;

	/**
	 * Becomes true once registration succeeds; from then on both the skip button and
	 * validateAndRegister call requestLogin, so the same mobile is not registered a second time.
	 */
	private Boolean isRegistered = false;

	/**
	 * Shows a short toast (duration 0 is Toast.LENGTH_SHORT) for messages whose what is 0;
	 * saveCompanyAndEnter posts the company-lock notice through it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				Toast.makeText(RegisterStepFourActivity.this, (String) msg.obj,
						0).show();
			}
		}
	};

	/**
	 * 进入主界面
	 */
	private void enterMainScreen() {
		// Called only after the login data and any company have been saved, because
		// reportLoginStatistics reads the stored userId.
		MobclickAgent.onProfileSignIn(username);
		// 开启百度推送
		PushManager.startWork(RegisterStepFourActivity.this,
				0,
				PushConfig.getMetaValue(this, "api_key"));
		reportLoginStatistics();

		// FIRST_LOGIN was just written by handleLoginData: true sends the user to
		// PhoneContactAskActivity first, false goes straight to MainActivity.
		if (othersPrefs.getBoolean("FIRST_LOGIN", true)) {
			this.startActivity(new Intent(this, PhoneContactAskActivity.class));
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
		sendBroadcast(new Intent("REGISTER_LOGIN"));
		// Closes every activity registered through EETOPINApplication.addActivity, including this
		// one and the step-one screen, which both register in onCreate.
		EETOPINApplication.finishAllRegisteredActivities();
	}

	/**
	 * 登陆
	 */
	private void requestLogin() {
		// Logs in with the intent's mobile and password, the Baidu channel id read in initData,
		// and the device UUID as clientId; the fail callback is empty, so a failed request shows
		// nothing here.
		String url = Configuration.HTTP_HOST + "login/in";
		HashMap<String, String> params = RequestParams.loginParams(mobile, password,
				channelId);
		String uuid = UUID.getDeviceUUID(this);
		LogUtils.d("imshc", "clientid:" + uuid);
		params.put("clientId", uuid);
		HttpClient.post(RegisterStepFourActivity.this, url, params,
				new ResponseCallback() {
					@Override
					public void onResponseSuccess(String resultStr) {
						handleLoginResponse(resultStr);
					}

					@Override
					public void onResponseFail(String errorString) {
					}
				}, true, 50 * 1000, true);
	}

	private void handleLoginData(JSONObject json) {
		// The business array carries the user object at index 0, read by saveUserInfo, and the
		// company list at index 1.
		JSONArray BIZOBJ_JSONArray = JsonUtils.getBIZOBJ_JSONArray(json);
		if (BIZOBJ_JSONArray != null && BIZOBJ_JSONArray.length() > 0) {
			boolean success = saveUserInfo(BIZOBJ_JSONArray);
			if (!success) {
				EETOPINApplication.showToast2("登陆数据出错，请重新登陆！");
				return;
			}
			isFirstLogin = 0;
			accountPrefs.putString("USER_ACCOUNT", mobile);
			accountPrefs.putString("password", password);

			// 判断是否首次登陆
			SharedPrefs sp = new SharedPrefs("sharedpref_account",
					RegisterStepFourActivity.this);
			// The first-login marker is looked up under the mobile; any value other than "1" sets
			// FIRST_LOGIN to true, which makes enterMainScreen show PhoneContactAskActivity.
			String first = sp.getString(mobile, "0");
			if (!first.equals("1")) {
				new SharedPrefs("sharedpref_account",
						RegisterStepFourActivity.this).putString(username, "1");
				othersPrefs.putBoolean("FIRST_LOGIN", true);
			} else {
				othersPrefs.putBoolean("FIRST_LOGIN", false);
			}
			// 登陆成功以后，解析 BOBJ 数据
			JSONArray companiesMessage = BIZOBJ_JSONArray.optJSONArray(1);
			if (companiesMessage != null && companiesMessage.length() > 0) {
				accountPrefs.putBoolean("is_personal", false);
				boolean result = handleCompanies(companiesMessage);
				if (!result) {
					EETOPINApplication.showToast2("登陆数据出错，请重新登陆！");
					return;
				}
			} else {
				// With no companies the account is personal, so ent_id is stored as "0".
				accountPrefs.putString("ent_id", "0");
				accountPrefs.putBoolean("is_personal", true);
				// isFirstLogin is 0 here, so the binding screen opens only when bindNumber is
				// empty, for example when the user object had no bind_number and optString gave
				// "".
				if (TextUtils.isEmpty(bindNumber)
						|| (isFirstLogin == 1 && !TextUtils.isEmpty(userToken))) {
					Intent intent = new Intent(this,
							MobileIdentifyActivity.class);
					intent.putExtra("bind_number", bindNumber);
					startActivityForResult(intent, bindRequestCodeUser);
				} else {
					enterMainScreen();
				}
			}
		} else {
			EETOPINApplication.showToast2("登陆数据出错，请重新登陆！");
		}
	}

	/**
	 * 注册
	 */
	private void requestRegister() {
		// The nickname and username sent are the values validateAndRegister last read; gender is
		// "1" unless the female option was tapped.
		HashMap params = RequestParams.registerParams(mobile, password,
				nickname, username, gender);
		String url = Configuration.HTTP_HOST + "user/reg";
		HttpClient.post(RegisterStepFourActivity.this, url, params,
				new ResponseCallback() {
					@Override
					public void onResponseSuccess(String resultStr) {
						handleRegisterResponse(resultStr);
					}

					@Override
					public void onResponseFail(String errorString) {
					}
				}, true, 50 * 1000, true);
	}

	/**
	 * 解析登录之后返回的数据
	 */
	private void handleLoginResponse(String responseStr) {
		// A null result from transtoObject counts as a login failure and shows the login_error
		// string.
		JSONObject json = DecryptionUtils.transtoObject(responseStr);
		if (json == null) {
			EETOPINApplication.showToastRes(R.string.login_error);
			return;
		}
		// 根据返回的状态判断请求是否成功
		JSONStatus status = JsonUtils.getStatus(json);
		if (status.getStatus_code() == 0) {
			// USER_ACCOUNT goes into othersPrefs before the data is checked; handleLoginData also
			// writes it to accountPrefs after saveUserInfo succeeds.
			othersPrefs.putString("USER_ACCOUNT", mobile);
			handleLoginData(json);
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}

	/**
	 * 上报用户登录统计材料(每次登录成功后)
	 */
	private void reportLoginStatistics() {
		// userId was saved by saveUserInfo, and "-1" is sent if it is absent; both callbacks are
		// empty, so the report never holds up navigation.
		String userId = accountPrefs.getString("userId", "-1");
		// 地址
		String reportLoginStatisticsUrl = Configuration.HTTP_HOST
				+ "login/updateLoginStatics";
		HttpClient.postInBackground(reportLoginStatisticsUrl, RequestParams.loginStaticsParams(userId), new ResponseCallback() {
			@Override
			public void onResponseSuccess(String resultStr) {
			}

			@Override
			public void onResponseFail(String errorString) {
			}
		});
	}

	/**
	 * 验证并注册
	 */
	private void validateAndRegister() {
		nickname = nicknameEt.getText().toString();
		username = usernameEt.getText().toString();
		// Allows at most 16 characters; "." does not match line terminators, so a newline also
		// fails this check.
		if (!username.matches("^.{0,16}$")) {
			EETOPINApplication.showToastRes(R.string.username_max_num);
			return;
		}

		// Allows only Latin letters, CJK characters from U+4E00 to U+9FA5 and apostrophes, with at
		// least one character: "Li'Ming" passes, "Li Ming" fails on the space.
		if (!username.matches("^[a-zA-Z一-龥']+$")) {
			EETOPINApplication.showToastRes(R.string.username_character);
			return;
		}

		if (!nickname.matches("^.{0,16}$")) {
			EETOPINApplication.showToastRes(R.string.nickname_max_num);
			return;
		}

		// Adds digits and underscore to the username's character set, so "tom_01" passes and
		// "tom-01" fails.
		if (!nickname.matches("^[a-zA-Z0-9_一-龥']+$")) {
			EETOPINApplication.showToastRes(R.string.nickname_character);
			return;
		}
		if (isRegistered) {
			requestLogin();
		} else {
			requestRegister();
		}
	}

	/**
	 * 解析所属企业清单
	 */
	private boolean handleCompanies(JSONArray companyArray) {
		CompanyList cl;
		if (companyArray != null) {
			cl = new CompanyList(companyArray);
			companyList = cl.getCompanyList();
		} else {
			return false;
		}
		// The first company decides the route; its user_token and bind_number replace the values
		// saveUserInfo read.
		if (companyList != null && companyList.size() > 0) {
			EETOPINApplication.getInstance().setCompanies(companyList);
			Company company = cl.getCompanyList().get(0);
			userToken = company.getUser_token();
			bindNumber = company.getBind_number();
			isFirstLogin = 0;
			// When user_id equals ent_id the user is marked as admin and enters at once, without
			// the binding check.
			if (company.getUser_id().equals(company.getEnt_id())) {
				accountPrefs.putBoolean("is_admin", true);
				saveCompanyAndEnter();
				return true;
			}
			// Because isFirstLogin was just set to 0, this opens binding only for an empty
			// bind_number; the result comes back under request code 1, where personal accounts use
			// 2.
			if (TextUtils.isEmpty(bindNumber)
					|| (isFirstLogin == 1 && !TextUtils.isEmpty(userToken))) {
				// 进入绑定页面
				Intent intent = new Intent(this, MobileIdentifyActivity.class);
				intent.putExtra("bind_number", bindNumber);
				startActivityForResult(intent, bindRequestCodeCompany);
			} else {
				saveCompanyAndEnter();
			}
		}

		return true;
	}

	/**
	 * 保存用户登录信息，返回是否保存成功
	 */
	private boolean saveUserInfo(JSONArray userArray) {
		JSONObject userObject;
		if (userArray != null) {
			try {
				// getJSONObject throws JSONException when index 0 is missing or is not an object;
				// this method then returns false and handleLoginData shows the data-error toast.
				userObject = userArray.getJSONObject(0);
				userToken = userObject.optString("user_token");
				bindNumber = userObject.optString("bind_number");
				// 无论是否是首次登录，都不走手机号验证
				isFirstLogin = userObject.optInt("is_first_login");
				isFirstLogin = 0;
				// optString and optInt store "" or 0 for a missing key instead of failing, so only
				// the first-element lookup can make saving fail.
				accountPrefs.putString("userId",
						userObject.optString("user_id"));
				accountPrefs.putString("USER_SIG",
						userObject.optString("user_sig"));
				// 用户系统ID
				accountPrefs
						.putString("global_user_id",
								userObject
										.optString("global_user_id"));
				accountPrefs.putString("bind_number",
						userObject.optString("bind_number"));
				accountPrefs.putString("id", userObject.optString("id"));
				accountPrefs.putString("avatar_url",
						userObject.optString("avatar_url"));
				// 存储一份头像的路径
				accountPrefs.putString("avatar_path",
						userObject.optString("avatar_url"));
				accountPrefs.putString("nickname",
						userObject.optString("nickname"));
				// "name" starts as the nickname; for company accounts saveCompanyAndEnter
				// overwrites it with the company's name.
				accountPrefs
						.putString("name",
								userObject.optString("nickname"));
				accountPrefs.putString("USER_NAME",
						userObject.optString("user_name"));
				accountPrefs.putString("sex", userObject.optString("sex"));
				accountPrefs.putString("birthday", userObject.optString("birthday"));
				accountPrefs.putString("address", userObject.optString("address"));
				accountPrefs.putString("CITY_CODE",
						userObject.optString("city_code"));
				accountPrefs.putString("AREA_CODE",
						userObject.optString("area_code"));
				accountPrefs.putString("AREA_DETAIL",
						userObject.optString("area_detail"));
				accountPrefs.putString("USER_TOKEN",
						userObject.optString("user_token"));
				accountPrefs.putString("EMAIL",
						userObject.optString("email"));
				accountPrefs.putString("is_rich_player",
						userObject.optString("is_rich_player"));
				accountPrefs.putString("alipay",
						userObject.optString("alipay"));
				// 家庭医生相关参数
				accountPrefs.putString("LOGIN_FAMILYDOCTOR_UID",
						userObject.optString("hos_uid"));
				accountPrefs.putInt("LOGIN_FAMILYDOCTOR_STATUS",
						userObject.optInt("hos_status"));
				accountPrefs.putInt("isOpenMineSite",
						userObject.optInt("isOpenMineSite"));
				accountPrefs.putInt("isOpenIM",
						userObject.optInt("im_is_open"));
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 根据传入参数改变性别
	 */
	private void updateGenderSelection(Boolean isMale) {
		// Changes only the selected state and label colours (A545E6 for the chosen option, CCCCCC
		// for the other); onClick sets the gender value itself.
		if (isMale) {
			maleIcon.setSelected(true);
			femaleIcon.setSelected(false);
			maleText.setTextColor(getResources().getColor(R.color.color_A545E6));
			femaleText.setTextColor(getResources().getColor(
					R.color.color_CCCCCC));
		} else {
			maleIcon.setSelected(false);
			femaleIcon.setSelected(true);
			maleText.setTextColor(getResources().getColor(R.color.color_CCCCCC));
			femaleText.setTextColor(getResources().getColor(
					R.color.color_A545E6));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Skip goes around validateAndRegister, so the text fields are neither read nor checked
		// before the request.
		case R.id.btn_skip:
			if (isRegistered) {
				requestLogin();
			} else {
				requestRegister();
			}
			break;
		case R.id.register_male:
		case R.id.img_male:
			// "1" is the male value and also the field's default, matching the
			// updateGenderSelection(true) call in initView.
			gender = "1";
			updateGenderSelection(true);
			break;
		case R.id.register_female:
		case R.id.img_female:
			gender = "0";
			updateGenderSelection(false);
			break;
		case R.id.btn_register4:
			validateAndRegister();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_stepfour);
		// Registering here lets enterMainScreen close this screen together with the rest of the
		// registration flow.
		EETOPINApplication.addActivity(this);
		initView();
		initData();
	}

	private void initData() {
		// accountPrefs comes from getInstance, while othersPrefs is a new object over the
		// "sharedpref_others" store.
		accountPrefs = SharedPrefs.getInstance("sharedpref", this);
		othersPrefs = new SharedPrefs("sharedpref_others", this);
		channelId = othersPrefs.getString("BAIDU_CHANNEL_ID", "");
		Intent intent = getIntent();
		mobile = intent.getStringExtra("mobile");
		password = intent.getStringExtra("password");
	}

	private void initView() {
		skipButton = (TextView) findViewById(R.id.btn_skip);
		usernameEt = (EditText) findViewById(R.id.register_username_et);
		nicknameEt = (EditText) findViewById(R.id.register_nickname_et);
		maleLayout = (LinearLayout) findViewById(R.id.register_male);
		femaleLayout = (LinearLayout) findViewById(R.id.register_female);
		maleIcon = (ImageView) findViewById(R.id.img_male);
		femaleIcon = (ImageView) findViewById(R.id.img_female);
		maleText = (TextView) findViewById(R.id.tv_male);
		femaleText = (TextView) findViewById(R.id.tv_female);
		registerButton = (Button) findViewById(R.id.btn_register4);

		skipButton.setOnClickListener(this);
		maleLayout.setOnClickListener(this);
		femaleLayout.setOnClickListener(this);
		maleIcon.setOnClickListener(this);
		femaleIcon.setOnClickListener(this);
		registerButton.setOnClickListener(this);

		// Each field has its own watcher, and each watcher checks both fields, so the button is
		// enabled only while neither field is empty.
		usernameEt.addTextChangedListener(new FieldWatcher());
		nicknameEt.addTextChangedListener(new FieldWatcher());
		updateGenderSelection(true);
	}

	class FieldWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (TextUtils.isEmpty(nicknameEt.getText().toString())
					|| TextUtils.isEmpty(usernameEt.getText().toString())) {
				registerButton.setEnabled(false);
			} else {
				registerButton.setEnabled(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	public void saveCompanyAndEnter() {
		// Reads the list that handleCompanies stored in the application; this local companyList
		// hides the field of the same name, and only the first company is saved.
		ArrayList<Company> companyList = EETOPINApplication.getInstance()
				.getCompanies();
		if (companyList != null && companyList.size() > 0) {
			Company company = companyList.get(0);

			accountPrefs.putString("name", company.getName());
			// 保存 globalEntId
			accountPrefs.putString("global_ent_id",
					company.getGlobal_ent_id());
			accountPrefs.putString("ent_id", company.getEnt_id());
			accountPrefs.putString("ent_name", company.getEnt_name());
			accountPrefs.putString("dept_id", company.getDept_id());
			accountPrefs.putString("pris", company.getPris());
			accountPrefs.putString("user_account",
					company.getUser_account());
			accountPrefs.putString("mobile_phone",
					company.getMobile_phone());
			// 企业锁定提示
			if (companyList.get(0).getIs_lock() == 1) {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = getResources().getString(R.string.lock);
				handler.sendMessage(msg);
			}
			enterMainScreen();
		}
	}

	@Override
	protected void setupTitleView(TextView tv_title_name) {
		super.setupTitleView(tv_title_name);
		// For the title "4/4", the first character "4" gets the purple big style and the rest,
		// "/4", gets the grey small style; the 0-to-1 spans need at least one character.
		SpannableString span = new SpannableString(tv_title_name.getText());
		span.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.color_A545E6)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new TextAppearanceSpan(this, R.style.TitleBigStyle), 0, 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.color_CCCCCC)), 1, tv_title_name.getText()
						.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(
				new TextAppearanceSpan(this, R.style.TitleSmallStyle),
				1,
				tv_title_name.getText().length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_title_name.setText(span);
	}

	@Override
	protected void setupButtons(ImageView btn_left, ImageView btn_right) {
	}

	@Override
	protected String getTitleText() {
		return "4/4";
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onRightClick() {
	}

	protected void handleRegisterResponse(String resultStr) {
		JSONObject json = DecryptionUtils.transtoObject(resultStr);
		if (json == null) {
			EETOPINApplication
					.showToastRes(R.string.dialog_no_net_title);
			return;
		}
		// 根据返回的状态判断请求是否成功
		JSONStatus js = JsonUtils.getStatus(json);
		JSONObject BIZOBJ = JsonUtils.getBIZOBJ_JSONObject(json);
		if (js.getStatus_code() == 0) {
			if (BIZOBJ != null) {
				// On success the same mobile and password log in right away; a success status with
				// a null business object does nothing.
				isRegistered = true;
				EETOPINApplication
						.showToast2("注册成功");
				requestLogin();
			}
		} else {
			EETOPINApplication.showToast2(js.getError_msg());
		}
	}
}
