/*
 * Runs the system settings screen: notification, sound and vibration toggles, cache clearing, a
 * version check, the privacy and other info pages, and logout. onCreate must run initView, then
 * initData, then updateSettingViews, because initData writes into the version label and the last
 * step drives the switch views. The toggles are read from and written back to static
 * EETOPINApplication fields, and then saved to the "sharedpref_others" store. The sound and
 * vibration state is packed into one small bitmask. Cache clearing and logout each wait for a
 * confirmation dialog, and show the loading indicator before the work starts.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.manager.AppSetup;
import com.cn.tc.client.eetopin.custom.SwitchView;
import com.cn.tc.client.eetopin.custom.TcFrameLayout;
import com.cn.tc.client.eetopin.custom.CustomDialog;
import com.cn.tc.client.eetopin.db.EETOPINDataBaseHelper;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.LogUtils;

import org.json.JSONObject;

/**
 * 系统设置界面
 * */
public class SystemSettingActivity extends TitleBarActivity {
	/**
	 * Master switch. The sound and vibration values below are kept even while this is false, so
	 * turning it back on restores them.
	 */
	private boolean notifyEnabled = false; // 开关（声音、震动都包含在这个状态中）
	private boolean audioEnabled = false; // 声音
	private boolean vibrateEnabled = false; // 震动

	private SwitchView notifySwitch;
	private SwitchView audioSwitch;
	private SwitchView vibrateSwitch;

	private RelativeLayout vibrateSettingLayout;
	private RelativeLayout audioSettingLayout;

	private String currentVersion;
	private SharedPrefs preferences;

	private TextView versionText;
	private Button logoutButton;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, the main
	 * thread. Clearing runs there as a queued message after the loading indicator is requested, so
	 * the work still blocks the UI while it runs.
	 */
	private Handler clearCacheHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs the whole clear before the indicator is hidden and the toast is shown.
			clearCache();
			EETOPINApplication.getInstance().showLoading2(
					SystemSettingActivity.this, false);
			EETOPINApplication.showToast2("缓存已清理完毕");
		};
	};

	/**
	 * Deletes the image, voice, IM, update-download and app download folders and the logs. It then
	 * empties the database and reinitialises the app setup, so data cached in any table is lost.
	 */
	private void clearCache() {
		AppUtils.clearWeiboPic();
		AppUtils.deleteFolderFile(Configuration.upload_pic_dir, false);
		AppUtils.deleteFolderFile(Configuration.download_pic_dir, false);
		AppUtils.clearImageCache();
		AppUtils.deleteFolderFile(Configuration.SAVE_VOICE_PATH, false);
		AppUtils.deleteFolderFile(Configuration.SAVE_IM_CACHE_PATH, false);
		AppUtils.deleteFolderFile(
				Configuration.EETOPIN_IMAGE_CRASH_DIR, true);
		AppUtils.deleteFolderFile(Configuration.UPDATE_DOWNLOAD_PATH, false);
		AppUtils.deleteFolderFile(this.getExternalFilesDir(
				Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), false);
		LogUtils.clean();
		// 删除并重建数据库
		SQLiteDatabase db = EETOPINDataBaseHelper.getInstance(this).openDatabase();
		// Dropping every table and then calling onCreate on the same handle leaves a fresh, empty
		// schema.
		EETOPINDataBaseHelper.getInstance(this).dropAllTables(db);
		EETOPINDataBaseHelper.getInstance(this).onCreate(db);
		// reset comes before initialize so the setup starts again from a blank state.
		AppSetup.getInstance(this).reset();
		AppSetup.getInstance(this).initialize();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_setting_activity_layout);
		initView();
		initData();
		updateSettingViews();
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.system_setting);
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onRightClick() {

	}

	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton) {
	}

	// 检查版本更新
	private void checkVersion() {
		// Sends the platform "android" and currentVersion, which initData filled in. If that
		// lookup failed, the value sent is null.
		String url = Configuration.HTTP_HOST + "index/versionCheck";
		HttpClient.request(this, RequestParams.buildVersionCheckParams(url, "android", currentVersion), new ResponseCallback() {

			@Override
			public void onResponseSuccess(String response) {
				handleVersionResponse(response);
			}

			@Override
			public void onResponseFail(String response) {
			}
		});
	}

	/**
	 * Acts only on a parsed response with a business object and status code 0. Other responses are
	 * ignored with no message to the user.
	 */
	protected void handleVersionResponse(String response) {
		JSONObject json = DecryptionUtils.transtoObject(response);
		if (null == json)
			return;
		JSONStatus status = JsonUtils.getStatus(json);
		JSONObject resultObject = JsonUtils.getBIZOBJ_JSONObject(json);
		if (resultObject != null && status.getStatus_code() == 0) {
			int s = resultObject.optInt("s");
			preferences.putInt("strategy", s);

			// Escaped "\n" sequences become real line breaks. For example, the text "fix\nspeed"
			// becomes two lines.
			String desc = resultObject.optString("dc");
			String size = resultObject.optString("size");
			desc = desc.replace("\\n", "\n");
			preferences.putString("desc", desc);

			// The strategy, description, version, download address and size are all stored before
			// the comparison. The update dialog therefore opens with these values already saved.
			String v = resultObject.optString("v");
			preferences.putString("version", v);
			String d = resultObject.optString("d");
			preferences.putString("url", d);
			preferences.putString("size", size);

			// The update dialog opens when AppUtils.checkVersion returns true for the server
			// version against the installed one. Otherwise the "no update" toast is shown.
			if (AppUtils.checkVersion(v, currentVersion)) {
				// 提示更新
				Intent i2 = new Intent(this, UpdateDialogActivity.class);
				startActivity(i2);
			} else {
				EETOPINApplication.showToastRes(R.string.setting_has_no_update);
			}
		}
	}

	// 更新设置状态
	private void updateSettingViews() {
		// When notifications are off, this only hides the sound and vibration rows. It leaves
		// their switches and flags untouched.
		notifySwitch.setOpened(notifyEnabled);
		if (notifyEnabled == false) {
			// 通知关闭时，隐藏声音、震动设置
			audioSettingLayout.setVisibility(View.GONE);
			vibrateSettingLayout.setVisibility(View.GONE);
		} else {
			audioSettingLayout.setVisibility(View.VISIBLE);
			vibrateSettingLayout.setVisibility(View.VISIBLE);
			audioSwitch.setOpened(audioEnabled);
			vibrateSwitch.setOpened(vibrateEnabled);
		}
	}

	// 保存设置状况
	private void saveNotifySettings() {
		// Sound sets bit 1 and vibration sets bit 2. For example, sound on with vibration off
		// gives 1, and both on give 3. initData decodes the mask with the same bits, so the two
		// methods must change together.
		EETOPINApplication.enabled = notifyEnabled;
		// 通知模式取决于声音和震动
		EETOPINApplication.retryCount = (audioEnabled ? 1 : 0)
				+ (vibrateEnabled ? 2 : 0);
		// Both keys go to the "sharedpref_others" store, next to the static fields set above.
		new SharedPrefs("sharedpref_others",this).putBoolean("notify_enable",notifyEnabled);
		new SharedPrefs("sharedpref_others",this).putInt("notify_mode",EETOPINApplication.retryCount);
	}

	// 退出登陆
	private void showLogoutDialog() {
		// On confirm, the dialog closes and the loading indicator appears before AppUtils.logout
		// is called. Cancel only closes the dialog.
		new CustomDialog.AlertDialogBuilder(SystemSettingActivity.this)
				.setTitle("提示").setMessage(getString(R.string.setting_exit_hint))
				.setPositiveButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								EETOPINApplication.getInstance().showLoading2(
										SystemSettingActivity.this, true);
								AppUtils.logout(SystemSettingActivity.this, true, true);

							}
						})
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

	private void checkUpdate() {
		checkVersion();
	}

	private void initData() {
		try {
			String v = AppUtils.getVersionName(this);
			if (v.split("\\.").length > 3) {
				v = v.substring(0, v.lastIndexOf("."));
			}
			versionText.setText(v);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This must be set before any version response arrives, because handleVersionResponse
		// writes through it.
		preferences = SharedPrefs.getInstance("sharedpref", this);
		notifyEnabled = EETOPINApplication.enabled;
		// Unpacks the bitmask written by saveNotifySettings: bit 0x1 is sound and bit 0x2 is
		// vibration.
		audioEnabled = (EETOPINApplication.retryCount & 0x1) != 0;
		vibrateEnabled = (EETOPINApplication.retryCount & 0x2) != 0;
		try {
			// The full, unshortened versionName is what the version check sends and compares.
			currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every clickable view registers the activity itself as its listener. onClick then routes each
	 * tap by view id.
	 */
	private void initView() {
		RelativeLayout notifySettingLayout = (RelativeLayout) findViewById(R.id.notify_setting_layout);
		audioSettingLayout = (RelativeLayout) findViewById(R.id.audio_setting_layout);
		vibrateSettingLayout = (RelativeLayout) findViewById(R.id.vibrate_setting_layout);

		TcFrameLayout tcsystemClean = (TcFrameLayout) findViewById(R.id.tc_system_clean);

		RelativeLayout aboutMELLANIXLayout = (RelativeLayout) findViewById(R.id.layout_system_aboutMELLANIX);
		TcFrameLayout systemUpdateLayout = (TcFrameLayout) findViewById(R.id.layout_system_update);
		TcFrameLayout feedbackLayout = (TcFrameLayout) findViewById(R.id.layout_feedback);
		TcFrameLayout privacyLayout = (TcFrameLayout) findViewById(R.id.layout_privacy);

		notifySwitch = (SwitchView) findViewById(R.id.notify_setting_imageview);
		audioSwitch = (SwitchView) findViewById(R.id.audio_setting_imageview);
		vibrateSwitch = (SwitchView) findViewById(R.id.vibrate_setting_imageview);

		versionText = (TextView) findViewById(R.id.tv_version);
		logoutButton = (Button) findViewById(R.id.btn_logout);

		TcFrameLayout frmChangePwd = (TcFrameLayout) findViewById(R.id.tc_changepwd);
		TcFrameLayout frmAccount = (TcFrameLayout) findViewById(R.id.tc_account);

		// 绑定事件
		frmChangePwd.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		notifySwitch.setOnClickListener(this);
		audioSwitch.setOnClickListener(this);
		vibrateSwitch.setOnClickListener(this);
		aboutMELLANIXLayout.setOnClickListener(this);
		systemUpdateLayout.setOnClickListener(this);
		tcsystemClean.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		frmAccount.setOnClickListener(this);
		privacyLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles every click first, and then this class's own ids are matched.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tc_changepwd:
			// 修改登陆密码
			Intent pwdIntent = new Intent(this, ModifyPasswordActivity.class);
			startActivity(pwdIntent);
			break;
		case R.id.tc_account:
			Intent i = new Intent(this, AccountSecurityActivity.class);
			startActivity(i);
			break;
		case R.id.tc_system_clean:
			// 清除缓存
			new CustomDialog.AlertDialogBuilder(SystemSettingActivity.this)
					.setMessage("是否清除缓存")
					.setPositiveButton("确定清理", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							EETOPINApplication.getInstance().showLoading2(
									SystemSettingActivity.this, true);
							// Queues the clear on the handler, so it runs after this dialog
							// callback returns.
							clearCacheHandler.sendEmptyMessage(0);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();

			break;
		case R.id.layout_feedback:
			Intent it = new Intent(SystemSettingActivity.this,
					FeedBackActivity.class);
			startActivity(it);
			break;
		case R.id.btn_logout:
			showLogoutDialog();
			break;
		case R.id.notify_setting_imageview:
			// Each toggle follows the same order: flip the flag, refresh the views, then persist.
			// This keeps the static fields, the stored values and the screen in step.
			notifyEnabled = !notifyEnabled;
			updateSettingViews();
			saveNotifySettings();
			break;
		case R.id.audio_setting_imageview:
			audioEnabled = !audioEnabled;
			updateSettingViews();
			saveNotifySettings();
			break;
		case R.id.vibrate_setting_imageview:
			vibrateEnabled = !vibrateEnabled;
			updateSettingViews();
			saveNotifySettings();
			break;
		case R.id.layout_system_aboutMELLANIX: {
			Intent intent = new Intent(SystemSettingActivity.this,
					AboutUsActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.layout_privacy: {
			Intent intent = new Intent(SystemSettingActivity.this,
					WebviewLocalActivity.class);
			// Opens the local privacy page in the web view with a fixed title.
			intent.putExtra("title", "隐私政策");
			intent.putExtra("localurl", Configuration.PRIVACY_URL);
			startActivity(intent);
			break;
		}
		case R.id.layout_system_update: {
			checkUpdate();
			break;
		}
		}
	}
}
