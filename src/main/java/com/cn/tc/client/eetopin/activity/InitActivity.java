/*
 * Startup screen that checks the app signature, routes external launch links and gates entry on
 * storage permission. Once permission is settled it fires two requests in parallel: the
 * feature-switch list and a silent re-login with stored credentials. Each callback sets its own
 * flag and calls navigateNext, which only proceeds once both flags and timeoutPassed are true. It
 * then opens the welcome, login, banner or main screen. Login and feature data are written to
 * several SharedPrefs files that later screens read.
 */
package com.cn.tc.client.eetopin.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.request.CommonParams;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.MerchantItem;
import com.cn.tc.client.eetopin.entity.UserDetail;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.push.EetopinPushService;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.BehaviorAnalysis;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.PermissionUtils;
import com.cn.tc.client.eetopin.utils.UUID;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.LogUtils;
import com.im.IService;
import com.im.tencent.TencentImManager;
import com.im.wildfire.WildfireImManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化界面
 */
public class InitActivity extends AppCompatActivity{
	/**
	 * Holds the "sharedpref" store. It is set in initData, or lazily in the brought-to-front
	 * branch of onCreate, before any other method reads it.
	 */
	private SharedPrefs sharedPrefs;
	private String userAccount;
	private String password;
	private String userId;
	/**
	 * Banner fields are only read by navigateNext; a banner screen replaces the login or main
	 * screen only when bannerPath names an existing non-empty file.
	 */
	private String bannerUrl;
	private int bannerTime;
	private String bannerPath;

	/**
	 * The three flags together gate navigateNext. timeoutPassed starts true, so by default only
	 * the two network responses hold navigation back.
	 */
	private boolean loginResponded = false;
	private boolean closeFeatureResponded = false;
	private boolean timeoutPassed = true;
	/**
	 * Set when the user is sent to the system app-settings page, so onResume knows to check
	 * permissions again once on return.
	 */
	private boolean returnedFromSettings;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setBackgroundDrawable(null);

		super.onCreate(savedInstanceState);
		// If the signature check fails, a non-cancelable dialog offers only an exit, and the
		// return skips all startup work.
		if (!AppUtils.JavaValidateSign(this)) {
			android.app.AlertDialog.Builder xWarnSign = new android.app.AlertDialog.Builder(this);
			xWarnSign.setTitle("提示");
			xWarnSign.setMessage("请到官方途径下载APP");
			xWarnSign.setCancelable(false);
			xWarnSign.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							System.exit(0);
						}
					});
			xWarnSign.create().show();
			return;
		}
		// A relaunch that brings an existing task forward does no startup. Logged-in users have
		// the link handled right away; otherwise it is stored under START_INTENT for later, and
		// this activity finishes so the existing task shows.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			// Activity was brought to front and not created
			Intent intent = getIntent();
			if (intent != null && intent.getAction() != null && !intent.getAction().equals(Intent.ACTION_MAIN)) {
				if (sharedPrefs == null) {
					sharedPrefs = SharedPrefs.getInstance("sharedpref", InitActivity.this);
				}
				userAccount = sharedPrefs.getString("USER_ACCOUNT", "");
				password = sharedPrefs.getString("password", "");
				if (!TextUtils.isEmpty(userAccount) && !TextUtils.isEmpty(password)) {
					handleSchemeIntent(intent.getDataString());
				} else {
					sharedPrefs.putString("START_INTENT", intent.getDataString());
				}
			}
			finish();
		} else {
			// Order matters here: initData loads the prefs and credentials before checkPermissions
			// can reach init and the requests that read them.
			initData();
			startPushService();
			checkPermissions();
		}
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 99 is the code used by showStoragePermissionDialog and by checkPermissions.alwaysDenied,
		// so both re-requests come back here.
		if (requestCode == 99) {
			PermissionUtils.onRequestMultiplePermissionsResult(this, new String[]{
					Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION
			}, new PermissionUtils.OnPermissionListener() {
				@Override
				public void onPermissionGranted() {
					init();
				}

				@Override
				public void onPermissionDenied(String... deniedPermission) {
					// Only a missing storage permission blocks startup; if only location is still
					// denied, init runs anyway.
					List<String> permissions = PermissionUtils.checkMultiplePermissions(InitActivity.this, deniedPermission);
					boolean storage = false;
					for (int i = 0; i < permissions.size(); i++) {
						LogUtils.e("shc", "1onPermissionDenied" + deniedPermission[i]);
						if (permissions.get(i).equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							storage = true;
							break;
						}
					}
					if (storage) {
						showStoragePermissionDialog();
					} else {
						init();
					}
				}

				@Override
				public void alwaysDenied(String... deniedPermission) {
					List<String> permissions = PermissionUtils.checkMultiplePermissions(InitActivity.this, deniedPermission);
					boolean storage = false;
					for (int j = 0; j < permissions.size(); j++) {
						if (permissions.get(j).equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							storage = true;
							break;
						}
					}
					if (storage) {
						// Storage is permanently denied, so the system prompt cannot appear again;
						// the dialog sends the user to the app's settings page or closes the app
						// on cancel.
						String permission = String.format(getResources().getString(R.string.permission_set), "存储");
						new AlertDialog.Builder(InitActivity.this)
								.setTitle("权限申请")
								.setMessage(permission)
								.setPositiveButton(R.string.goset, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent();
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
										intent.setData(Uri.fromParts("package", getPackageName(), null));
										startActivity(intent);
										returnedFromSettings = true;
									}
								}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								InitActivity.this.finish();
							}
						}).show();
					} else {
						init();
					}
				}
			});
		}
	}

	private void requestLogin() {
		// With no stored credentials there is nothing to log in with, so the flag is set at once
		// and navigateNext proceeds when the feature-list callback fires.
		if (TextUtils.isEmpty(userAccount) || TextUtils.isEmpty(password)) {
			loginResponded = true;
			return;
		}
		String loginUrl = Configuration.HTTP_HOST + "login/in";
		HashMap<String, String> params = RequestParams.loginParams(userAccount, password,null);
		String clientId = UUID.getDeviceUUID(this);
		LogUtils.d("imshc","clientid:"+clientId);
		params.put("clientId", clientId);
		// The 10000 passed here is a 10-second request timeout. Both success and failure mark the
		// login as answered, so a failed or timed-out login still lets startup continue.
		HttpClient.requestWithTimeout(null, loginUrl, params, new ResponseCallback() {

			@Override
			public void onResponseSuccess(String json) {
				loginResponded = true;
				handleLoginResponse(json);
				navigateNext();
			}

			@Override
			public void onResponseFail(String json) {
				loginResponded = true;
				navigateNext();
			}
		}, true, 10000, true);

	}

	private void requestCloseFeatureList() {
		String loginUrl = Configuration.HTTP_HOST + "index/CloseFeatureList";
		HashMap<String, String> params = new HashMap<String, String>();
		CommonParams.appendCommon(params);
		// Both callbacks set closeFeatureResponded, so a failed feature-list request still lets
		// navigation proceed with whatever switches were stored before.
		HttpClient.request(null, loginUrl, params, new ResponseCallback() {

			@Override
			public void onResponseSuccess(String json) {
				closeFeatureResponded = true;
				handleCloseFeatureResponse(json);
				navigateNext();
			}

			@Override
			public void onResponseFail(String json) {
				closeFeatureResponded = true;
				navigateNext();
			}
		}, false);

	}

	private void reportLoginStatics() {
		// Fire-and-forget report: "-1" is sent when no userId is stored, and both callbacks ignore
		// the result.
		String userId = sharedPrefs.getString("userId", "-1");
		String loginUrl = Configuration.HTTP_HOST + "login/updateLoginStatics";
		HashMap<String, String> params = RequestParams.loginStaticsParams(userId);
		HttpClient.request(null, loginUrl, params, new ResponseCallback() {

			@Override
			public void onResponseSuccess(String json) {
			}

			@Override
			public void onResponseFail(String json) {
			}
		}, false);

	}



	/**
	 * 保存用户信息
	 */
	private boolean saveUserInfo(JSONArray array) {
		// Returns true only when the first array element was read; a null array gives false, and
		// an empty array makes getJSONObject(0) throw, which is caught and also gives false.
		if (array != null) {
			try {
				JSONObject userJson = array.getJSONObject(0);
				sharedPrefs.putString("userId", userJson.optString("user_id"));
				sharedPrefs.putString("USER_SIG", userJson.optString("user_sig"));
				sharedPrefs.putString("global_user_id", userJson.optString("global_user_id"));
				sharedPrefs.putString("bind_number", userJson.optString("bind_number"));
				sharedPrefs.putString("id", userJson.optString("id"));
				sharedPrefs.putString("avatar_url", userJson.optString("avatar_url"));
				// avatar_url is stored under both avatar keys and nickname under both name keys,
				// so readers of either key get the same value.
				sharedPrefs.putString("avatar_path", userJson.optString("avatar_url"));
				sharedPrefs.putString("nickname", userJson.optString("nickname"));
				sharedPrefs.putString("name", userJson.optString("nickname"));
				sharedPrefs.putString("USER_NAME", userJson.optString("user_name"));
				sharedPrefs.putString("sex", userJson.optString("sex"));
				sharedPrefs.putString("birthday", userJson.optString("birthday"));
				sharedPrefs.putString("address", userJson.optString("address"));
				sharedPrefs.putString("CITY_CODE", userJson.optString("city_code"));
				sharedPrefs.putString("AREA_CODE", userJson.optString("area_code"));
				sharedPrefs.putString("AREA_DETAIL", userJson.optString("area_detail"));
				sharedPrefs.putString("USER_TOKEN", userJson.optString("user_token"));
				sharedPrefs.putString("EMAIL", userJson.optString("email"));
				sharedPrefs.putString("is_rich_player", userJson.optString("is_rich_player"));
				sharedPrefs.putString("alipay", userJson.optString("alipay"));
				sharedPrefs.putString("LOGIN_FAMILYDOCTOR_UID", userJson.optString("hos_uid"));
				sharedPrefs.putInt("LOGIN_FAMILYDOCTOR_STATUS", userJson.optInt("hos_status"));
				sharedPrefs.putInt("isOpenMineSite", userJson.optInt("isOpenMineSite"));
				sharedPrefs.putLong("last_login_time", System.currentTimeMillis());
				int oldIM = sharedPrefs.getInt("isOpenIM", 0);
				int newIM = userJson.optInt("im_is_open");
				sharedPrefs.putInt("isOpenIM", newIM);
				// When the server switches IM provider, the old one is logged out: 1 means the
				// Tencent manager, 2 means the Wildfire manager. For example old 1 and new 2 logs
				// out Tencent only. An old value of 0 means no provider was active, so nothing is
				// logged out.
				if (oldIM > 0 && newIM != oldIM) {
					if (oldIM == 1) {
						TencentImManager.getInstance().logout(null);
					} else if (oldIM == 2) {
						WildfireImManager.getInstance().logout();
					}
				}
				// A value of zero or less turns IM off entirely: IService is stopped and both
				// managers are logged out. For example old 2 and new 0 logs out Wildfire twice,
				// once above and once here.
				if (newIM <= 0) {
					stopService(new Intent(InitActivity.this, IService.class));
					TencentImManager.getInstance().logout(null);
					WildfireImManager.getInstance().logout();
				}
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	private void showStoragePermissionDialog() {
		new AlertDialog.Builder(InitActivity.this).setMessage("请开启储存权限，否则将影响示例应用的使用").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Asking again with code 99 sends the outcome to onRequestPermissionsResult rather
				// than back to checkPermissions.
				PermissionUtils.requestMultiplePermissions(InitActivity.this, new String[]{
								Manifest.permission.WRITE_EXTERNAL_STORAGE
								, Manifest.permission.ACCESS_FINE_LOCATION
						},
						99);
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				InitActivity.this.finish();
			}
		}).setCancelable(false).create().show();

	}

	private void startPushService() {
		Intent push = new Intent(InitActivity.this, EetopinPushService.class);
		startService(push);
	}

	private void init() {
		// The feature list is requested first. requestLogin may set loginResponded at once when
		// there are no credentials, and either callback can be the last one to complete the gate
		// in navigateNext.
		requestCloseFeatureList();

		requestLogin();

		BehaviorAnalysis.getInstance().makeStatisticRequest("APPStart");

		//复制默认聊天图片到图片目录
		copyDefaultImage();
	}

	private void initData() {
		sharedPrefs = SharedPrefs.getInstance("sharedpref", this);
		if (!TextUtils.isEmpty(sharedPrefs.getString("USER_ACCOUNT", ""))
				&& !TextUtils.isEmpty(sharedPrefs.getString("password", ""))) {
			long lastLoginTime = sharedPrefs.getLong("last_login_time", 0);
			long current = System.currentTimeMillis();
			// 15 * 24 * 3600 * 1000 = 1,296,000,000 ms (15 days), which still fits in an int. A
			// lastLoginTime of 0 means no recorded login, so it never expires here.
			if (lastLoginTime != 0 && (current - lastLoginTime) > 15 * 24 * 3600 * 1000) {
				EETOPINApplication.showToast2("登录超时");
				AppUtils.logout(this, false, false);
			}
		}
		// Credentials are read after the expiry check, so the rest of startup sees whatever
		// AppUtils.logout left in the prefs.
		userAccount = sharedPrefs.getString("USER_ACCOUNT", "");
		password = sharedPrefs.getString("password", "");
		userId = sharedPrefs.getString("id", "");

		/** 读取通知开关设置 **/
		EETOPINApplication.enabled = new SharedPrefs("sharedpref_others", this)
				.getBoolean("notify_enable", true);
		/** 读取通知模式 **/
		EETOPINApplication.retryCount = new SharedPrefs("sharedpref_others", this)
				.getInt("notify_mode", 3);
		EETOPINApplication.networkState = AppUtils.getScreenWidth(this);

		Intent intent = getIntent();
		// A launch through a link, not the launcher, saves its data string so it can be routed
		// after login.
		if (intent != null && intent.getAction() != null && !intent.getAction().equals(Intent.ACTION_MAIN)) {
			sharedPrefs.putString("START_INTENT", intent.getDataString());
		}

		// These five flags are reset to true on every cold start.
		sharedPrefs.putBoolean("EnterSavaidCard", true);
		sharedPrefs.putBoolean("ExpertRegisterEnter", true);
		sharedPrefs.putBoolean("ExpertRegisterSelRegType", true);
		sharedPrefs.putBoolean("ExpertRegisterEnterPay", true);
		sharedPrefs.putBoolean("ExpertRegisterFinish", true);

	}

	private void checkPermissions() {
		// Three outcomes: granted starts init, denied re-asks only if storage is among the denied,
		// and always-denied requests again with code 99.
		PermissionUtils.checkMultiplePermissions(InitActivity.this
				, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION}
				, new PermissionUtils.OnPermissionListener() {
			@Override
			public void onPermissionGranted() {
				init();
			}

			@Override
			public void onPermissionDenied(String... deniedPermission) {
				boolean storage = false;
				for (int i = 0; i < deniedPermission.length; i++) {
					if (deniedPermission[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						storage = true;
						break;
					}
				}
				if (storage) {
					showStoragePermissionDialog();
				} else {
					init();
				}
			}

			@Override
			public void alwaysDenied(String... deniedPermission) {
				for (int i = 0; i < deniedPermission.length; i++) {
					LogUtils.e("shc", deniedPermission[i]);
				}
				PermissionUtils.requestMultiplePermissions(InitActivity.this, new String[]{
								Manifest.permission.WRITE_EXTERNAL_STORAGE
								, Manifest.permission.ACCESS_FINE_LOCATION
						},
						99);
			}
		});
	}

	/**
	 * 复制默认聊天图片到图片目录
	 */
	private void copyDefaultImage() {
		String strPath = Configuration.pic_dir;
		// The asset is written under the fixed name sina.png in the picture directory, overwriting
		// any earlier copy.
		String strName = strPath + "sina.png";
		InputStream myInput = null;
		FileOutputStream myOutput = null;
		try {
			myInput = this.getResources().getAssets().open("chat_default_img.png");
			File dir = new File(strPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			myOutput = new FileOutputStream(strName);
			byte[] buffer = new byte[512];
			int length;
			// Copies in 512-byte chunks until read returns -1 at end of stream.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myOutput.close();
			myInput.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// On the normal path the streams were closed above; these closes matter when an
			// exception skipped them.
			try {
				if (myOutput != null) {
					myOutput.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (myInput != null) {
					myInput.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void handleSchemeIntent(String str) {
		if (str != null) {
			LogUtils.d("", "initActivity..startintent verify_code=" + str);
			Uri uri = Uri.parse(str);
			String driectString = "";
			// Routing is by substring match on the raw string, checked in this order. Only the
			// first matching branch runs, and a string with no known marker does nothing.
			if (str.contains("d=medicalpay")) {
				EETOPINApplication.showToast2("无效的二维码");
			} else if (str.contains("d=cjmedicalpay")) {
				EETOPINApplication.showToast2("无效的二维码");
			} else if (str.contains("d=contactadd")) {
				// A contact link tries uid first and falls back to eid, which opens a merchant
				// page; if both are empty nothing opens.
				driectString = uri.getQueryParameter("uid");
				if (!TextUtils.isEmpty(driectString)) {
					UserDetail user = new UserDetail("", "", "", "", driectString, "", "", "");
					Intent it2 = new Intent();
					it2.setClass(this, SerachFriendResultActivity.class);
					it2.putExtra("user", user);
					it2.putExtra("refresh", true);
					startActivity(it2);
				} else {
					driectString = uri.getQueryParameter("eid");
					if (!TextUtils.isEmpty(driectString)) {
						MerchantItem merchantItem = new MerchantItem();
						merchantItem.setMerchant_id(driectString);
						Intent merChantIn = new Intent(this, MerchantDetailActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("MerchantItem", merchantItem);
						merChantIn.putExtras(b);
						startActivity(merChantIn);
					}
				}
			} else if (str.contains("d=liveproduct")) {
				// live_id and product_id are passed on as read, null when absent from the query.
				driectString = uri.getQueryParameter("live_id");
				String liveProductId = uri.getQueryParameter("product_id");
				Intent liveProductIn = new Intent(this, GoodDetailActivity.class);
				liveProductIn.putExtra("liveId", driectString);
				liveProductIn.putExtra("product_id", liveProductId);
				startActivity(liveProductIn);
			} else if (str.contains("d=fragmenttag")) {
				driectString = uri.getQueryParameter("tag");
				Intent fragmentTag = new Intent(this, MainActivity.class);
				fragmentTag.putExtra("fragmentTag", driectString);// 指定fragment
				// The full link is attached as data so MainActivity receives the original query as
				// well as the tag extra.
				fragmentTag.setData(Uri.parse(str));
				startActivity(fragmentTag);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	public Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Message 100 marks the minimum wait as over and retries navigation, which still
				// waits for both network flags.
				case 100:
					timeoutPassed = true;
					navigateNext();
					break;
			}
		}
	};

	private void navigateNext() {
		// Called from each callback and from the timer; only the call that finds all three flags
		// true goes on.
		if (!(loginResponded && closeFeatureResponded && timeoutPassed)) {
			return;
		}
		SharedPrefs wel = new SharedPrefs("welcome", this);
		// WELCOME_FLAG defaults to true, so the welcome screen shows until the "welcome" store
		// records false.
		if (wel.getBoolean("WELCOME_FLAG", true)) {
			startActivity(new Intent(InitActivity.this, WelcomeActivity.class));
			finish();
		} else if (TextUtils.isEmpty(userAccount) || TextUtils.isEmpty(password)) {
			Intent intent = new Intent(InitActivity.this, LoginActivity.class);
			if (!TextUtils.isEmpty(bannerPath)) {
				File f = new File(bannerPath);
				if (f.exists() && f.length() > 0) {
					intent = new Intent(InitActivity.this, BannerAcitivity.class);
					intent.putExtra("path", bannerPath);
					intent.putExtra("to", "login");
					intent.putExtra("time", bannerTime);
					intent.putExtra("url", bannerUrl);
				}
			}
			startActivity(intent);
			finish();
		} else {
			// Credentials exist but no user id, for example after handleLoginResponse cleared it
			// on a rejected login. AppUtils.logout runs instead of opening the main screen, and
			// this screen still finishes.
			if (TextUtils.isEmpty(userId)) {
				AppUtils.logout(InitActivity.this, true, true);
			} else {
				reportLoginStatics();
				Intent intent = new Intent(InitActivity.this, MainActivity.class);
				if (!TextUtils.isEmpty(bannerPath)) {
					File f = new File(bannerPath);
					if (f.exists() && f.length() > 0) {
						intent = new Intent(InitActivity.this, BannerAcitivity.class);
						intent.putExtra("path", bannerPath);
						intent.putExtra("to", "EETOPINActivityGroup");
						intent.putExtra("time", bannerTime);
						intent.putExtra("url", bannerUrl);
					}
				}
				startActivity(intent);
			}
			finish();
		}
	}

	protected void handleLoginResponse(String json) {
		// A null result means the body could not be turned into JSON; a generic login error is
		// shown and the stored user data is left unchanged.
		JSONObject parseObject = DecryptionUtils.transtoObject(json);
		if (parseObject == null) {
			EETOPINApplication.showToastRes(R.string.login_error);
			return;
		}
		JSONStatus status = JsonUtils.getStatus(parseObject);
		if (status.getStatus_code() == 0) {
			// 保存用户信息
			JSONArray bizobj = JsonUtils.getBIZOBJ_JSONArray(parseObject);
			saveUserInfo(bizobj);
		} else {
			// 登录失败显示错误信息
			EETOPINApplication.showToast2(status.getError_msg());
			// Clearing userId makes navigateNext take the logout branch instead of opening the
			// main screen.
			userId = null;
		}
	}

	protected void handleCloseFeatureResponse(String json) {
		JSONObject pojo = DecryptionUtils.transtoObject(json);
		if (pojo == null) {
			return;
		}
		JSONStatus status = JsonUtils.getStatus(pojo);
		JSONObject bizObj = JsonUtils.getBIZOBJ_JSONObject(pojo);
		JSONArray homeCenterArray = bizObj.optJSONArray("home_center_list");
		// Only status 0 updates the switches. A missing list keeps its previously stored value,
		// while SDK_APPID is always rewritten and becomes 0 when the key is absent.
		if (status.getStatus_code() == 0) {
			if (null != homeCenterArray) {
				SharedPrefs sharedPrefs = SharedPrefs.getInstance("OTHERFUNC_FLAG", this);
				sharedPrefs.putString("homecenter", homeCenterArray.toString());
			}

			JSONArray others = bizObj.optJSONArray("close_list");
			if (others != null) {
				SharedPrefs sharedPrefs2 = SharedPrefs.getInstance("OTHERFUNC_FLAG", this);
				sharedPrefs2.putString("otherfunc", others.toString());
			}

			JSONArray others2 = bizObj.optJSONArray("user_center_list");
			if (others2 != null) {
				SharedPrefs sharedPrefs3 = SharedPrefs.getInstance("OTHERFUNC_FLAG", this);
				sharedPrefs3.putString("usercenter", others2.toString());
			}

			SharedPrefs otherPrefs = SharedPrefs.getInstance("OTHERFUNC_FLAG", this);
			otherPrefs.putInt("SDK_APPID", bizObj.optInt("sdk_appid"));

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reset before checkPermissions, so the check runs once per return from
		// settings.
		if (returnedFromSettings) {
			returnedFromSettings = false;
			checkPermissions();
		}
	}
}
