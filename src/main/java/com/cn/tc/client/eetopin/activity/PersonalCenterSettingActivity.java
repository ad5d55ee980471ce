/*
 * Shows a settings screen with rows for version update, notification settings, help, feedback and
 * about, plus a back button that finishes the activity. onCreate opens the "sharedpref" store,
 * initView binds the rows and the new-version badge, and initData reads the stored user fields and
 * puts the phone constant into the phone text. Every tap arrives in onClick, which switches on the
 * view id. The about row sets WELCOME_FLAG to 5 in the application-wide preferences before opening
 * its screen, and onDestroy resets it to 1.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.androidquery.AQuery;
import com.cn.tc.client.eetopin.entity.UserInfo;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;

public class PersonalCenterSettingActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout layout_system_update;
	private RelativeLayout layout_nofity_setting;
	private RelativeLayout layout_system_phone;
	private RelativeLayout layout_system_feedback;
	private ImageView hasNewVersionImageView;
	private RelativeLayout layout_system_aboutMELLANIX;

	private SharedPref mSharedPreferences;
	private String user_id;
	private String ent_id;
	private String user_account;
	private String avatar_path;
	private String user_name;
	private String ent_name;
	private TextView person_center_text_phone;

	private UserInfo userInfo;

	private AQuery aq;

	private final int REQUEST_CODE = 111;

	private final String phone = "00000000000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_setting_activity);
		aq = new AQuery(this);

		// This must come before initView and initData, because both read preferences through it.
		mSharedPreferences = SharedPref.getInstance("sharedpref", this);
		initView();
		initData();
	}

	private void initView() {
		layout_system_update = (RelativeLayout) findViewById(R.id.person_center_layout_system_update);
		// The help row's id is bound to layout_system_phone, and onClick sends that id to
		// HelpUsActivity.
		layout_system_phone = (RelativeLayout) findViewById(R.id.person_center_layout_system_help);
		layout_system_aboutMELLANIX = (RelativeLayout) findViewById(R.id.person_center_layout_system_aboutMELLANIX);
		layout_system_feedback = (RelativeLayout) findViewById(R.id.person_center_layout_system_feedback);
		layout_nofity_setting = (RelativeLayout) findViewById(R.id.person_center_layout_notify_setting);
		person_center_text_phone = (TextView) findViewById(R.id.person_center_text_phone_value);

		hasNewVersionImageView = (ImageView) findViewById(R.id.person_center_image_system_has_newVersion);
		// The badge is visible only when has_new_version is stored as true; an absent key hides it
		// with GONE.
		boolean hasNewVersion = mSharedPreferences.getSharePrefBoolean(
				"has_new_version", false);
		if (hasNewVersion) {
			hasNewVersionImageView.setVisibility(View.VISIBLE);
		} else {
			hasNewVersionImageView.setVisibility(View.GONE);
		}
		layout_system_update.setOnClickListener(this);
		layout_system_phone.setOnClickListener(this);

		layout_system_aboutMELLANIX.setOnClickListener(this);
		layout_system_feedback.setOnClickListener(this);
		layout_nofity_setting.setOnClickListener(this);

		// The back button is wired through AQuery's clicked instead of setOnClickListener, but it
		// still arrives in onClick under personal_center_setting_back.
		aq.id(R.id.personal_center_setting_back).clicked(this);

	}
	private void initData() {
		// The ids, the account and ent_name default to "-1" when absent, while name and
		// avatar_path default to empty strings.
		user_id = mSharedPreferences.getSharePrefString("userId", "-1");
		ent_id = mSharedPreferences.getSharePrefString("ent_id", "-1");
		user_account = mSharedPreferences.getSharePrefString("USER_ACCOUNT",
				"-1");
		user_name = mSharedPreferences.getSharePrefString("name", "");
		avatar_path = mSharedPreferences.getSharePrefString("avatar_path", "");
		ent_name = mSharedPreferences.getSharePrefString("ent_name", "-1");

		// The phone row shows the fixed phone constant, not a value read from preferences.
		person_center_text_phone.setText(phone);
	}

	/**
	 * Unlike onCreate, resuming reloads nothing, so preference changes made on other screens
	 * appear here only after the activity is created again.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_center_layout_system_update:// 版本更新
			updateVersion();
			break;
		case R.id.person_center_layout_notify_setting:// 消息通知
			Intent intent_nofity = new Intent(PersonalCenterSettingActivity.this,
					NotifySettingActivity.class);
			startActivity(intent_nofity);
			break;
		case R.id.person_center_layout_system_help:
			Intent intent_help = new Intent(PersonalCenterSettingActivity.this,
					HelpUsActivity.class);
			startActivity(intent_help);
			break;
		case R.id.person_center_layout_system_feedback:
			Intent intent_feedback = new Intent(PersonalCenterSettingActivity.this,
					FeedBackActivity.class);
			startActivity(intent_feedback);
			break;
		case R.id.person_center_layout_system_aboutMELLANIX:
			// 将WELCOME_FLAG设为5
			EETOPINApplication.mSharedPref.putSharePrefInteger("WELCOME_FLAG",
					5);
			// The title and the local asset page for AboutUsActivity travel as the extras title
			// and localurl.
			Intent intent_about = new Intent(PersonalCenterSettingActivity.this,
					AboutUsActivity.class);
			intent_about.putExtra("title",
					getString(R.string.setting_title_about_mellanix));
			intent_about.putExtra("localurl",
					"file:///android_asset/about_eetopin.html");
			startActivity(intent_about);
			break;
		case R.id.personal_center_setting_back:
			finish();
			break;
		}
	}

	private void updateVersion() {

	}

	/**
	 * 设置关于EETOP界面WELCOME_FLAG=1
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 将WELCOME_FLAG 设为1
		EETOPINApplication.mSharedPref.putSharePrefInteger("WELCOME_FLAG",
				1);
	}
}
