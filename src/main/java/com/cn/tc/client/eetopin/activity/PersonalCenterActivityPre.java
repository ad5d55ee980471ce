/*
 * Shows the personal center screen: a header with the stored nickname and avatar, a new-version
 * badge, and seven rows that each open another screen or start an action. onCreate binds the views
 * and fills the data from the "sharedpref" preference store. onResume repeats both steps, so
 * values saved while another screen was in front appear on return. All row taps go to onClick,
 * which tells them apart by view id. The about row writes WELCOME_FLAG as 5 to the
 * application-wide preferences before opening its screen, and onDestroy writes it back as 1.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.androidquery.AQuery;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.cn.tc.client.eetopin.utils.Utils;

public class PersonalCenterActivityPre extends BaseActivity implements
		View.OnClickListener {
	private final String phone = "00000000000";
	private RelativeLayout layout_person_center;
	private RelativeLayout layout_system_update;
	private RelativeLayout layout_member_card;
	private RelativeLayout layout_nofity_setting;
	private RelativeLayout layout_system_help;
	private RelativeLayout layout_system_feedback;
	private ImageView hasNewVersionImageView;
	private RelativeLayout layout_system_aboutMELLANIX;

	private SharedPref mSharedPreferences;
	private String nickname;
	private String avatar_url;
	private String user_id;

	private AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_activitypre);
		aq = new AQuery(this);

		// mSharedPreferences must be set here before initView and initData run, because both read
		// from it.
		mSharedPreferences = SharedPref.getInstance("sharedpref", this);
		user_id = mSharedPreferences.getSharePrefString("userId", "-1");

		initView();
		initData();
	}

	private void initView() {

		layout_person_center = (RelativeLayout) findViewById(R.id.person_center_layout_person_center);
		layout_member_card = (RelativeLayout) findViewById(R.id.person_center_layout_membership_card);
		layout_system_update = (RelativeLayout) findViewById(R.id.person_center_layout_system_update);
		layout_system_help = (RelativeLayout) findViewById(R.id.person_center_layout_system_help);
		layout_system_aboutMELLANIX = (RelativeLayout) findViewById(R.id.person_center_layout_system_aboutMELLANIX);
		layout_system_feedback = (RelativeLayout) findViewById(R.id.person_center_layout_system_feedback);
		layout_nofity_setting = (RelativeLayout) findViewById(R.id.person_center_layout_notify_setting);
		hasNewVersionImageView = (ImageView) findViewById(R.id.person_center_image_system_has_newVersion);
		// The badge follows the has_new_version flag and stays hidden when the key was never
		// written; GONE also removes its space from the layout.
		boolean hasNewVersion = mSharedPreferences.getSharePrefBoolean(
				"has_new_version", false);
		if (hasNewVersion) {
			hasNewVersionImageView.setVisibility(View.VISIBLE);
		} else {
			hasNewVersionImageView.setVisibility(View.GONE);
		}
		// Every row shares this activity as its listener, so onClick must switch on the view id to
		// know which row was tapped.
		layout_system_update.setOnClickListener(this);
		layout_member_card.setOnClickListener(this);
		layout_person_center.setOnClickListener(this);
		layout_system_help.setOnClickListener(this);
		layout_system_aboutMELLANIX.setOnClickListener(this);
		layout_system_feedback.setOnClickListener(this);
		layout_nofity_setting.setOnClickListener(this);
	}

	private void initData() {
		// Missing keys give empty strings, so a user with nothing stored sees a blank nickname
		// and, through settingAvatar, the default face image.
		nickname = mSharedPreferences.getSharePrefString("nickname", "");
		avatar_url = mSharedPreferences.getSharePrefString("avatar_url", "");
		settingAvatar(avatar_url);
		aq.id(R.id.person_center_text_nickname).text(nickname);
	}

	@Override
	public void onResume() {
		super.onResume();
		initView();
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_center_layout_person_center:// 个人中心
			Intent intent = new Intent(PersonalCenterActivityPre.this,
					AccountSettingActivityPre.class);
			startActivity(intent);
			break;
		case R.id.person_center_layout_membership_card:// 会员卡中心
			Intent intent_card = new Intent(PersonalCenterActivityPre.this,
					MyCardsActivity.class);
			startActivity(intent_card);
			break;
		case R.id.person_center_layout_system_update:// 版本更新
			updateVersion();
			break;
		case R.id.person_center_layout_notify_setting:// 消息通知
			Intent intent_nofity = new Intent(PersonalCenterActivityPre.this,
					NotifySettingActivity.class);
			startActivity(intent_nofity);
			break;
		case R.id.person_center_layout_system_help:
			Intent intent_help = new Intent(PersonalCenterActivityPre.this,
					HelpUsActivity.class);
			startActivity(intent_help);
			break;
		case R.id.person_center_layout_system_feedback:
			Intent intent_feedback = new Intent(PersonalCenterActivityPre.this,
					FeedBackActivity.class);
			startActivity(intent_feedback);
			break;
		case R.id.person_center_layout_system_aboutMELLANIX:
			// 将WELCOME_FLAG设为5
			EETOPINApplication.mSharedPref.putSharePrefInteger("WELCOME_FLAG",
					5);
			// WELCOME_FLAG lives in EETOPINApplication.mSharedPref, not in this screen's
			// mSharedPreferences, and it is written before the about screen is started.
			Intent intent_about = new Intent(PersonalCenterActivityPre.this,
					AboutUsActivity.class);
			// AboutUsActivity gets its title and a local asset page to load through the extras
			// named title and localurl.
			intent_about.putExtra("title",
					getString(R.string.setting_title_about_mellanix));
			intent_about.putExtra("localurl",
					"file:///android_asset/about_eetopin.html");
			startActivity(intent_about);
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

	/**
	 * Chooses the avatar address and shows it, preferring a cached bitmap. An empty url, or one
	 * containing DEFAULT_AVATAR, leaves m_url empty, so the header ends up on the face drawable.
	 * Any other url goes through Utils.getMiddleHeadUrl, and that result serves as both the cache
	 * key and the load address.
	 */
	private void settingAvatar(String url) {
		String m_url = "";
		if (!TextUtils.isEmpty(url) && !url.contains("DEFAULT_AVATAR"))
			m_url = Utils.getMiddleHeadUrl(url);
		// A hit in AQuery's memory cache is shown at once, with no request.
		Bitmap bm = aq.getCachedImage(m_url);
		if (bm != null) {
			com.cn.tc.client.eetopin.utils.Log.d(
					"---jdoe---SubSettingActivity", "加载头像缓存");
			aq.id(R.id.person_center_imageview_headimage).image(bm);

		} else {
			// On a miss, the face bitmap is shown while loading and R.drawable.face is the
			// fallback. Following AQuery's argument order, the call skips the memory cache, uses
			// the file cache, applies no target width, fades in, and keeps a 1.0 aspect ratio.
			Bitmap defaulthead = aq.getCachedImage(R.drawable.face);
			aq.id(R.id.person_center_imageview_headimage).image(m_url, false,
					true, 0, R.drawable.face, defaulthead, AQuery.FADE_IN,
					1.0f);
		}
	}
}
