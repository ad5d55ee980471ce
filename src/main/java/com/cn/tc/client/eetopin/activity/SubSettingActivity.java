/*
 * Settings screen that shows the signed-in user's account, organization, name and avatar, and
 * sends each row tap to another screen. On creation it reads cached user fields from SharedPref.
 * If both name and avatar path are stored, it posts message 1 to UIHandler at once; otherwise it
 * requests user info over HTTP, parses the reply, saves name and avatar back to prefs and posts
 * the same message. The handler uses isLocal to pick its data source and calls settingAvatar,
 * which shows a cached bitmap or loads the middle-size head image over a default face. Logout goes
 * through a confirm dialog, and WELCOME_FLAG is set to 5 by the about row and to 1 in onDestroy.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.androidquery.AQuery;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.dao.ComStaffDao;
import com.cn.tc.client.eetopin.dao.TrendDao;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.UserInfo;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Log;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.utils.XmppManager;
import com.cn.tc.client.eetopin.volley.RequestUtils;

import org.jivesoftware.smack.XMPPConnection;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 设置页面：个人信息、组织切换、通知与系统设置以及退出登录
 */
public class SubSettingActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "SubSettingActivity";

	private RelativeLayout layout_person_center;
	private RelativeLayout layout_system_update;
	private RelativeLayout layout_system_help;
	private RelativeLayout layout_system_aboutMELLANIX;
	private RelativeLayout layout_system_feedback;
	private RelativeLayout layout_nofity_setting;

	private RelativeLayout layout_changePassword;
	private RelativeLayout layout_bindAccount;
	private RelativeLayout layout_myacompany;
	private RelativeLayout layout_myAccount;

	private Button btn_exit;
	private SharedPref mSharedPreferences;
	private TextView person_center_text_myacompany;
	private TextView person_center_text_myaccount;
	private String user_id;
	private String ent_id;
	private String user_account;
	private String user_name;
	private String avatar_path;
	private String ent_name;

	/**
	 * Request code for the person-trend screen, which is started for a result so a returned
	 * UserInfo can refresh the header avatar.
	 */
	private final int REQUEST_CODE = 111;
	private final int REQUEST_TENCENT_OAUTH = 2;
	private final String phone = "000000000000";

	private XMPPConnection xmppConnection = null;
	private UserInfo userInfo;
	private AQuery aq;
	private ImageView hasNewVersionImageView;
	/**
	 * Set by getUserInfo before message 1 is posted. True means the header uses user_name and
	 * avatar_path from prefs; false means it uses userInfo, which is only filled by a successful
	 * parse.
	 */
	private boolean isLocal;
	private int isWelcome = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_setting_activity);
		aq = new AQuery(this);
		// Must be created before initView, because initView reads the has_new_version flag from
		// it.
		mSharedPreferences = SharedPref.getInstance("sharedpref", this);
		initView();
		initData();
	}

	private void initView() {
		layout_person_center = (RelativeLayout) findViewById(R.id.person_center_layout_person_center);
		layout_system_update = (RelativeLayout) findViewById(R.id.person_center_layout_system_update);
		layout_myacompany = (RelativeLayout) findViewById(R.id.person_center_layout_myacompany);
		layout_changePassword = (RelativeLayout) findViewById(R.id.person_center_layout_change_password);
		layout_myAccount = (RelativeLayout) findViewById(R.id.person_center_layout_myaccount);
		layout_system_help = (RelativeLayout) findViewById(R.id.person_center_layout_system_help);
		layout_system_aboutMELLANIX = (RelativeLayout) findViewById(R.id.person_center_layout_system_aboutMELLANIX);
		layout_system_feedback = (RelativeLayout) findViewById(R.id.person_center_layout_system_feedback);
		layout_nofity_setting = (RelativeLayout) findViewById(R.id.person_center_layout_notify_setting);
		btn_exit = (Button) findViewById(R.id.person_center_btn_exit);
		person_center_text_myacompany = (TextView) findViewById(R.id.person_center_text_myacompany);
		person_center_text_myaccount = (TextView) findViewById(R.id.person_center_text_my_account_value);
		layout_bindAccount = (RelativeLayout) findViewById(R.id.person_center_layout_bind_account);
		hasNewVersionImageView = (ImageView) findViewById(R.id.person_center_image_system_has_newVersion);
		// The update dot shows only when the flag was stored as true; a missing key defaults to
		// false and hides it.
		if(mSharedPreferences.getSharePrefBoolean("has_new_version",false)){
			hasNewVersionImageView.setVisibility(View.VISIBLE);
		}else{
			hasNewVersionImageView.setVisibility(View.GONE);
		}
		layout_bindAccount.setOnClickListener(this);
		layout_system_update.setOnClickListener(this);
		layout_person_center.setOnClickListener(this);
		layout_myacompany.setOnClickListener(this);
		layout_changePassword.setOnClickListener(this);
		layout_system_help.setOnClickListener(this);
		layout_system_aboutMELLANIX.setOnClickListener(this);
		btn_exit.setOnClickListener(this);
		layout_system_feedback.setOnClickListener(this);
		layout_nofity_setting.setOnClickListener(this);
		// The account row only displays the account value; it gets no click listener.
		layout_myAccount.setClickable(false);
	}

	private void initData() {
		// Missing ids fall back to "-1", and these values go straight into the user/info request
		// URL.
		user_id = mSharedPreferences.getSharePrefString("userId", "-1");
		ent_id = mSharedPreferences.getSharePrefString("ent_id", "-1");
		user_account = mSharedPreferences.getSharePrefString("USER_ACCOUNT",
				"-1");
		// Name and avatar default to empty, so a first visit with nothing cached takes the network
		// path in getUserInfo.
		user_name = mSharedPreferences.getSharePrefString("name", "");
		avatar_path = mSharedPreferences.getSharePrefString("avatar_path", "");
		ent_name = mSharedPreferences.getSharePrefString("ent_name", "-1");

		person_center_text_myaccount.setText(user_account);
		person_center_text_myacompany.setText(ent_name);

		// Has to run after the fields above are loaded, since it tests user_name and avatar_path
		// and builds the URL from ent_id and user_id.
		getUserInfo();
		xmppConnection = XmppManager.getInstance().getXmppConnection();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 解析用户信息
	 * @param response
	 */
	protected void parseUserInfoJson(String response) {
		if (response != null) {
			// The raw response is turned into JSON first; the status and the BIZOBJ payload are
			// both read from that object, and only status code 0 builds a UserInfo.
			JSONObject jsonObj = DecryptionUtils.transtoObject(response);
			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
			JSONObject obj = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
			if (jsonStauts.getStatus_code() == 0) {
				try {
					userInfo = new UserInfo(obj);
					// Saving name and avatar here means the next opening of this screen finds both
					// in prefs and skips the request. The same path is also written under
					// avatar_url.
					mSharedPreferences.putSharePrefString("name",
							userInfo.getUsername());
					mSharedPreferences.putSharePrefString("avatar_path",
							userInfo.getAvatar_path());
					mSharedPreferences.putSharePrefString("avatar_url",
							userInfo.getAvatar_path());
					// Posting to UIHandler, which is bound to the looper of the thread that
					// created the activity, keeps the view update on that thread rather than in
					// the request callback.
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
		// Both values must be non-empty to use the cache; for example, name "Li" with an empty
		// avatar path still triggers the remote fetch.
		if (!TextUtils.isEmpty(user_name) && !TextUtils.isEmpty(avatar_path)) {
			isLocal = true;
			Message msg = new Message();
			msg.what = 1;
			UIHandler.sendMessage(msg);
		} else {
			isLocal  = false;
			// Builds the request from HTTP_HOST plus "user/info" with the enterprise and user ids.
			String url = JsonParam.getUserInfoUrl(Configuration.HTTP_HOST
					+ "user/info", ent_id, user_id);
			RequestUtils.CreateGetRequest(url, new RequestResultListener() {
				@Override
				public void onResponseSuccess(String response) {
					parseUserInfoJson(response);
					Log.d(TAG, "getUserInfo success");
				}

				@Override
				public void onResponseFail(String response) {
					// On failure no message is posted, so the name and avatar views keep their
					// layout defaults.
					Log.e(TAG, "getUserInfo fail");
				}
			});
		}
	}

	/**
	 * 用户点击事件
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.person_center_layout_myaccount:// 我的账号
			Intent intent_account = new Intent(this, MyAccountActivity.class);
			startActivity(intent_account);
			break;
		case R.id.person_center_layout_change_password:
			Intent intent_change = new Intent(this, ModifyPasswordActivity.class);
			startActivity(intent_change);
			break;
		case R.id.person_center_layout_bind_account:
			Intent intent_auth = new Intent(this, AuthActivity.class);
			startActivity(intent_auth);
			break;
		case R.id.person_center_layout_myacompany:// 我的组织
			// With exactly one organization only a toast appears; any other size opens the chooser
			// with the full company list.
			if (EETOPINApplication.getInstance().getCompanyArray().size() == 1) {
				Toast.makeText(this, "只有当前一个组织", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent_company = new Intent(this,
						CompanyChooseActivity.class);
				intent_company
						.setAction("ACTION_SELECT_COMPANY_FROM_SETTING");
				intent_company
						.putExtra(
								"INTENT_COMPANY_LIST",
								EETOPINApplication.getInstance()
										.getCompanyArray());
				startActivity(intent_company);
				// Local staff and trend data are cleared as soon as the chooser is started, before
				// the user has picked anything.
				ComStaffDao.getInstance(SubSettingActivity.this).clear();
				TrendDao.getInstance(SubSettingActivity.this).clear();
			}
			break;
		case R.id.person_center_btn_exit:
			showLogoutDlg();
			break;
		case R.id.person_center_layout_person_center:
			Intent intent = new Intent(this, PersonTrendActivity.class);
			intent.setAction("action_person_all_trend");
			intent.putExtra("userId", user_id);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.person_center_layout_notify_setting:
			Intent intent_nofity = new Intent(this, NotifySettingActivity.class);
			startActivity(intent_nofity);
			break;
		case R.id.person_center_layout_system_help:// 使用帮助
			Intent intent_help = new Intent(this, HelpUsActivity.class);
			startActivity(intent_help);
			break;
		case R.id.person_center_layout_system_feedback:// 意见反馈
			intent = new Intent(this, FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.person_center_layout_system_aboutMELLANIX:// 关于EETOP
			// Sets the welcome flag to 5 before opening the about page; onDestroy later sets it
			// back to 1.
			EETOPINApplication.mSharedPref.putSharePrefInteger(
					"WELCOME_FLAG", 5);
			
			Intent intent_about = new Intent(SubSettingActivity.this,
					AboutUsActivity.class);
			intent_about.putExtra("title",
					getString(R.string.setting_title_about_mellanix));
			// The about page is given a bundled asset page as its local URL and a localized title.
			intent_about.putExtra("localurl",
					"file:///android_asset/about_eetopin.html");
			startActivity(intent_about);
			break;
		case R.id.person_center_layout_system_update:// 检查更新
			updateVersion();
			break;
			default:break;
		}
	}

	Handler UIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Only message 1 is handled. The branch on isLocal decides whether the name and avatar
			// come from the prefs fields or from the parsed userInfo.
			case 1:
				String url ;
				if(isLocal){
					url = avatar_path;
					aq.id(R.id.person_center_text_username).text(user_name);
				}else{
					url = userInfo.getAvatar_path();
					aq.id(R.id.person_center_text_username).text(
							userInfo.getUsername());
				}
				settingAvatar(url);
				break;
			default:
				break;
			}
		}

	};


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case REQUEST_CODE:// 刷新头像
			if (data != null) {
				Log.d("---devuser---" + TAG, "刷新头像");
				// Replaces userInfo with the object returned under INTENT_USER_INFO, so a later
				// message 1 on the remote path shows the updated data.
				UserInfo userInfoTemp = (UserInfo) data.getSerializableExtra("INTENT_USER_INFO");
				userInfo = userInfoTemp;
				Bitmap defaulthead = aq
						.getCachedImage(R.drawable.face);
				// An empty avatar path, or one containing DEFAULT_AVATAR, shows the bundled face
				// bitmap; any other path is converted to its middle-size URL and loaded with face
				// as the fallback.
				if (!TextUtils.isEmpty(userInfoTemp.getAvatar_path())&&!userInfoTemp.getAvatar_path().contains("DEFAULT_AVATAR")) {
					String m_url = Utils.getMiddleHeadUrl(userInfoTemp
							.getAvatar_path());
					aq.id(R.id.person_center_imageview_headimage)
							.image(m_url, false, true, 0,
									R.drawable.face, defaulthead,
									-2, 1.0F);
				} else {
					aq.id(R.id.person_center_imageview_headimage).image(
							defaulthead);
				}
			}
			break;
		}
	}

	/**
	 * Cancel only closes the dialog. Confirm is placed on the neutral button; it closes the dialog
	 * first and then hands off to Utils.logout.
	 */
	private void showLogoutDlg() {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.setting_exit_hint))
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setNeutralButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Utils.logout(SubSettingActivity.this);
							}
						}).create().show();
	}

	public class WeiboListener {

		public void init(boolean isValid) {
		}

		public void onResult() {
		}

	}

	private void settingAvatar(String url) {
		String m_url = "";
		// For an empty or default-avatar url, m_url is left empty instead of being converted.
		if (!TextUtils.isEmpty(url)&&!url.contains("DEFAULT_AVATAR")) {
			m_url = Utils.getMiddleHeadUrl(url);
		}
		// A bitmap already in the image cache is shown directly; otherwise the image is requested
		// with the face drawable as both preset and fallback.
		Bitmap bm = aq.getCachedImage(m_url);
		if (bm != null){
			Log.d("---devuser---" + TAG, "加载头像缓存");
			aq.id(R.id.person_center_imageview_headimage).image(bm);
		}else {
			Bitmap defaulthead = aq.getCachedImage(R.drawable.face);
			aq.id(R.id.person_center_imageview_headimage).image(m_url,
					false, true, 0, R.drawable.face, defaulthead, -2,
					1.0F);
		}
	}
	
	private void updateVersion(){
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the welcome flag to 1 whenever this screen is destroyed, undoing the 5 set by the
		// about row.
		EETOPINApplication.mSharedPref.putSharePrefInteger("WELCOME_FLAG", 1);
	}
	
}
