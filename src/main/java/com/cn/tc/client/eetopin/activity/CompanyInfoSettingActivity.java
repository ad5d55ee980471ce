/*
 * Shows the signed-in user's name, phone and avatar, first from values cached in shared
 * preferences and then from a user/info request. The reply is parsed into userInfo, its name and
 * phone are written back to preferences, and a message to UIHandler applies them to the views.
 * onCreate and onResume both rebuild the AQuery, rebind the views and rerun the request. So the
 * data is fetched again each time the screen comes to the front, including right after onCreate on
 * first launch. A tap on the homepage row opens PersonTrendActivity for this user.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.androidquery.AQuery;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.UserInfo;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Log;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.volley.RequestUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyInfoSettingActivity extends BaseActivity implements
		View.OnClickListener {
	private final static String TAG = "CompanyInfoSettingActivity";

	/**
	 * aq ,AQuery 引用对象
	 */
	private AQuery aq;

	/**
	 * 昵称,控件
	 */
	private TextView nameText;
	/**
	 * 手机号 控件
	 */
	private TextView phoneText;
	
	/*
	 * 公司名称
	 */
	private String ent_name ;

	private UserInfo userInfo;
	private boolean isLocal;
	private String user_id;
	private String ent_id ;
	private String user_account;
	private String user_name;


	private String mobile;
	private String avatar_path;
	
	private SharedPref mSharedPreferences;

	/**
	 * Request code for the PersonTrendActivity launch. onActivityResult does nothing with it
	 * beyond the base call, and onResume reloads the data anyway.
	 */
	private final int REQUEST_CODE = 111;

	/**
	 * Handler bound to the thread that builds the activity. Message 1 copies userInfo into the
	 * views, so it must be sent only after userInfo is set, as parseUserInfoJson does.
	 */
	Handler UIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {
				phoneText.setText(userInfo.getMobile_phone());
				String url = userInfo.getAvatar_path();
				nameText.setText(userInfo.getUsername());
				settingAvatar(url);
			}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_info_setting_activity);
		aq = new AQuery(this);

		mSharedPreferences = SharedPref.getInstance("sharedpref",
				this);

		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();

		aq = new AQuery(this);
		mSharedPreferences = SharedPref.getInstance("sharedpref",
				this);

		initView();
		initData();
	}

	private void initView() {
		aq.id(R.id.company_layout_homepage).clicked(this);
		aq.id(R.id.company_info_setting_back).clicked(this);
		aq.id(R.id.company_layout_phone).clicked(this);

		nameText = (TextView) findViewById(R.id.company_text_name_value);
		phoneText = (TextView) findViewById(R.id.company_text_phone_value);
	}

	private void initData() {
		// Missing values fall back to "-1", and the ids go into the request URL as they are.
		user_id = mSharedPreferences.getSharePrefString("userId", "-1");
		ent_id = mSharedPreferences.getSharePrefString("ent_id", "-1");
		user_account = mSharedPreferences.getSharePrefString("USER_ACCOUNT",
				"-1");
		user_name = mSharedPreferences.getSharePrefString("name", "");

		avatar_path = mSharedPreferences.getSharePrefString("avatar_path", "");

		ent_name = mSharedPreferences.getSharePrefString("ent_name", "-1");
		mobile = mSharedPreferences.getSharePrefString("mobile_phone", "-1");
		
		
		getUserInfo();

		// The cached name shows at once, and the handler overwrites it when the server replies.
		nameText.setText(user_name);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.company_info_setting_back: {
			finish();
		}
			break;
		case R.id.company_layout_homepage: {
			Intent intent = new Intent(this, PersonTrendActivity.class);
			intent.setAction("action_person_all_trend");
			intent.putExtra("userId", user_id);
			startActivityForResult(intent, REQUEST_CODE);
		}
			break;
		}
	}

	protected void parseUserInfoJson(String json) {
		if (json != null) {
			JSONObject jsonObj = DecryptionUtils.transtoObject(json);
			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			JSONObject obj = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
			// Only status 0 updates anything. Another status, or a JSONException from the UserInfo
			// constructor, leaves the cached name on screen.
			if (jsonStauts.getStatus_code() == 0) {
				try {
					userInfo = new UserInfo(obj);
					// Saving name and phone here means the next initData shows the fresh values
					// before its own request returns.
					mSharedPreferences.putSharePrefString("name",
							userInfo.getUsername());
					mSharedPreferences.putSharePrefString("mobile_phone",
							userInfo.getMobile_phone());
					Message msg = new Message();
					msg.what = 1;
					UIHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	
	private void getUserInfo() {
		String url = JsonParam.getUserInfoUrl(Configuration.HTTP_HOST
				+ "user/info", ent_id, user_id);

		RequestUtils.CreateGetRequest(this, url,
				new RequestResultListener() {

					@Override
					public void onResponseSuccess(String response) {
						parseUserInfoJson(response);

						Log.d(TAG, "getUserInfo success");
					}

					@Override
					public void onResponseFail(String response) {

						// A failed request is only logged, so the screen keeps the cached name.
						Log.e(TAG, "getUserInfo fail");
					}
				});
	}
	private void settingAvatar(String url) {
		String m_url = "";
		// An empty path, or one containing DEFAULT_AVATAR, leaves m_url empty instead of building
		// the middle-size URL.
		if (TextUtils.isEmpty(url) || url.contains("DEFAULT_AVATAR")) {

		} else {
			m_url = Utils.getMiddleHeadUrl(url);
		}
		// A bitmap already in AQuery's cache is shown directly. Otherwise the image is requested
		// with the cached face drawable as preset and R.drawable.face as fallback.
		Bitmap bm = aq.getCachedImage(m_url);
    	
		if (bm != null) {
			Log.d("---lihua---SubSettingActivity", "加载头像缓存");
			aq.id(R.id.person_center_imageview_headimage)
					.image(bm);
		} else {
			Bitmap defaulthead = aq.getCachedImage(R.drawable.face);
			aq.id(R.id.person_center_imageview_headimage).image(
					m_url, false, true, 0, R.drawable.face, defaulthead,
					-2, 1.0F);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}
}
