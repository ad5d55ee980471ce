/*
 * Shows the signed-in user's account settings and lets the user edit the avatar and sex. Profile
 * values are read from shared preferences into text views, and taps are routed to other screens or
 * dialogs. An avatar change runs camera or gallery, then crop, then onActivityResult and
 * pickPhoto, and ends in submitHeadimage posting to user/editPersonal. A sex change goes from
 * showSexDialog to submitSex against the same endpoint. Both network callbacks send what=0
 * messages to handler, which shows them as toasts, and on success they write the new values back
 * to shared preferences.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.androidquery.AQuery;
import com.cn.tc.client.eetopin.androidquery.callback.AjaxCallback;
import com.cn.tc.client.eetopin.androidquery.callback.AjaxStatus;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.custom.CustomProgressDialog;
import com.cn.tc.client.eetopin.dao.ComStaffDao;
import com.cn.tc.client.eetopin.dao.SQLChatMessageDao;
import com.cn.tc.client.eetopin.dao.TopicDao;
import com.cn.tc.client.eetopin.dao.TrendDao;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.JYGroupInfo;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Log;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.utils.XmppManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账号设置
 * 
 */
public class AccountSettingActivityPre extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Log tag used by pickPhoto and submitSex.
	 */
	private static final String TAG = AccountSettingActivityPre.class
			.getSimpleName();

	/** The Constant PHOTO_PICKED_WITH_DATA. */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	/** The Constant FLAG_PHOTO. */
	private static final int FLAG_PHOTO = 0;
	/** The Constant FLAG_CHOOSE. */
	private static final int FLAG_CHOOSE = 1;
	/**
	 * Clickable rows and the exit button, looked up and wired to onClick in initView.
	 */
	private LinearLayout layout_myacompany;

	private CustomProgressDialog progressDialog;

	private RelativeLayout layout_changePassword;
	private RelativeLayout layout_myAccount;
	private RelativeLayout layout_bindAccount;
	private Button btn_exit;

	private TextView person_center_text_myaccount;
	private TextView person_center_text_nickname;
	private TextView person_center_text_myacompany;
	private TextView text_headimage;
	private TextView sexText;

	/**
	 * Preference store named "sharedpref"; initData reads every profile value from it, and
	 * successful edits are written back to it.
	 */
	private SharedPref mSharedPreferences;

	/**
	 * Compared against each group's user_id in refreshGChatHead; defaults to "-1" when nothing is
	 * stored.
	 */
	private String user_id;
	/**
	 * Sent as the user identifier to editPersonal; defaults to "-1".
	 */
	private String id;
	private String nickname;
	/**
	 * "0" is shown as female and any other value as male; showSexDialog stores "1" for male and
	 * "0" for female.
	 */
	private String sex;
	private String avatar_url;
	private String user_account;
	private String ent_id;
	private String ent_name;

	/**
	 * Cropped avatar set by pickPhoto, then uploaded and displayed by submitHeadimage.
	 */
	private Bitmap avatar_bitmap;

	/**
	 * AQuery bound to this activity, used for view lookup, click wiring, image loading and the
	 * ajax calls.
	 */
	private AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_setting_activitypre);
		// aq and the preference store must exist before initView and initData, since both use
		// them.
		aq = new AQuery(this);
		mSharedPreferences = SharedPref.getInstance("sharedpref", this);
		initView();
		initData();
	}

	private void initView() {
		layout_myacompany = (LinearLayout) findViewById(R.id.person_center_layout_myacompany);
		layout_changePassword = (RelativeLayout) findViewById(R.id.person_center_layout_change_password);
		layout_myAccount = (RelativeLayout) findViewById(R.id.person_center_layout_myaccount);
		layout_bindAccount = (RelativeLayout) findViewById(R.id.person_center_layout_bind_account);
		btn_exit = (Button) findViewById(R.id.person_center_btn_exit);

		person_center_text_myacompany = (TextView) findViewById(R.id.person_center_text_myacompany);
		person_center_text_myaccount = (TextView) findViewById(R.id.person_center_text_my_account_value);
		person_center_text_nickname = (TextView) findViewById(R.id.person_center_text_nickname_value);
		text_headimage = (TextView)findViewById(R.id.account_setting_text_headimage);
		sexText = (TextView)findViewById(R.id.person_center_text_sex_value);

		layout_myacompany.setOnClickListener(this);
		layout_changePassword.setOnClickListener(this);
		layout_myAccount.setOnClickListener(this);
		layout_bindAccount.setOnClickListener(this);
		btn_exit.setOnClickListener(this);

		// These rows are not kept in fields, so their clicks are wired through aq by id.
		aq.id(R.id.account_setting_layout_headimage).clicked(this);
		aq.id(R.id.account_setting_back).clicked(this);
		aq.id(R.id.person_center_layout_myacompany_setting).clicked(this);
		aq.id(R.id.person_center_layout_nickname).clicked(this);
		aq.id(R.id.person_center_layout_sex).clicked(this);

	}

	private void initData() {
		// Each key has a fallback, so a missing preference yields "-1", "0" or an empty string
		// rather than null.
		user_id = mSharedPreferences.getSharePrefString("userId", "-1");
		id = mSharedPreferences.getSharePrefString("id", "-1");
		nickname = mSharedPreferences.getSharePrefString("nickname", "");
		sex = mSharedPreferences.getSharePrefString("sex", "0");
		avatar_url = mSharedPreferences.getSharePrefString("avatar_url", "");
		ent_id = mSharedPreferences.getSharePrefString("ent_id", "0");
		ent_name = mSharedPreferences.getSharePrefString("ent_name", "");
		user_account = mSharedPreferences.getSharePrefString("USER_ACCOUNT", "");

		person_center_text_myaccount.setText(user_account);
		person_center_text_myacompany.setText(ent_name);
		person_center_text_nickname.setText(nickname);
		text_headimage.setText(nickname);
		sexText.setText(sex.equals("0") ? getString(R.string.select_sex_female)
				: getString(R.string.select_sex_male));
		settingAvatar(avatar_url);
		// A trimmed ent_id of "0", which is also the default, hides the organization section.
		if (ent_id.trim().equals("0")) {
			aq.id(R.id.person_center_ll_myacompany).visibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		// Re-reads preferences so edits made on other screens, such as a new nickname, appear on
		// return; on first start onCreate and onResume both run these.
		super.onResume();
		initView();
		initData();
	}

	private void submitHeadimage() {
		Map<String, String> bodyMap = new HashMap<String, String>();

		String url = Configuration.HTTP_HOST + "user/editPersonal";

		// Sends the current id, nickname and sex together with the new bitmap, so the unchanged
		// fields are resent as they are.
		HashMap<String, Object> params = JsonParam.getEditPersonal(id, nickname, sex, avatar_bitmap);

		aq.progress(progressDialog).ajax(url, params, String.class, new AjaxCallback<String>(){
			@Override
			public void callback(String url, String json, AjaxStatus status) {

				if (json != null) {
					// The response text is decrypted into a JSON object before its status is read.
					JSONObject jsonObj = DecryptionUtils.transtoObject(json);
					// 返回状态
					JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
					JSONObject infoObj = JsonUtils.getBIZOBJ_JSONObject(jsonObj);
					// Status code 0 means success; any other code takes the error branch.
					if (jsonStauts.getStatus_code() == 0) {// 成功
						Message msg = new Message();
						msg.what = 0;
						msg.obj = getString(R.string.person_info_modify_success);
						handler.sendMessage(msg);
						// The server-returned avatar URL is stored under both avatar_url and
						// avatar_path.
						String head = infoObj.optString("avatar_url");
						mSharedPreferences.putSharePrefString("avatar_url",head);
						mSharedPreferences.putSharePrefString("avatar_path",head);
						refreshGChatHead(head);
						// Shows the local cropped bitmap at once instead of downloading the new
						// URL.
						aq.id(R.id.person_center_imageview_headimage).image(avatar_bitmap);
					} else {// 失败
						Message msg = new Message();
						msg.what = 0;
						// Uses the server's error message, or the generic failure string when
						// there is none.
						msg.obj = jsonStauts.getError_msg() == null ? getString(R.string.person_info_modify_fail) : jsonStauts.getError_msg();
						handler.sendMessage(msg);
					}
				} else {
					// A null body means the request failed; the status error text is shown, or the
					// generic failure string.
					Message msg = new Message();
					msg.what = 0;
					msg.obj = (status.getError() == null) ? getString(R.string.person_info_modify_fail) : status.getError();
					handler.sendMessage(msg);
				}
			}
		});


	}

	/**
	 * 修改头像后如果有群聊消息，需要修改头像
	 */
	protected void refreshGChatHead(String avatar_path) {

		String[] rooms = new String[] { "" };

		ArrayList<String> temp = new ArrayList<String>();
		// Group list held by the application; with no groups nothing is updated.
		int groupcount = EETOPINApplication.getInstance().getMyGroupList()
				.size();
		if (groupcount > 0) {
			for (JYGroupInfo room : EETOPINApplication.getInstance()
					.getMyGroupList()) {
				if (room.getuser_id().equals(user_id)) {
					// The room name is the group id with the multi-chat server string appended
					// directly, e.g. id "12" plus suffix S gives "12" + S.
					temp.add((room.getGroup_id())
							+ XmppManager.getInstance().getMultiChatServer());
				}
			}
			// If no group matches this user, the method returns without touching the message
			// store.
			if (temp.size() <= 0) {
				return;
			}
			rooms = new String[temp.size()];
			temp.toArray(rooms);

			SQLChatMessageDao.getInstance(this).updateChatGroupLatestList(rooms, avatar_path);
		}

	}

	@Override
	public void onClick(View v) {
		// Routes each wired view id to finish, a dialog or another activity.
		switch (v.getId()) {
		case R.id.account_setting_back: {
			finish();
			break;
		}
		case R.id.account_setting_layout_headimage: {
			showPhotoDialog();
			break;
		}
		case R.id.person_center_layout_nickname: {// 修改昵称
			Intent intent_nickname = new Intent(this, ModifyNickNameActivity.class);
			startActivity(intent_nickname);
			break;
		}
		case R.id.person_center_layout_sex: {// 修改性别
			showSexDialog();
			break;
		}
		case R.id.person_center_layout_myaccount: {// 我的账户
			Intent intent_account = new Intent(this, MyAccountActivity.class);// 我的账户
			startActivity(intent_account);
			break;
		}
		case R.id.person_center_layout_change_password: {// 密码修改
			Intent intent_change = new Intent(this, ModifyPasswordActivity.class);// 密码修改
			startActivity(intent_change);
			break;
		}
		case R.id.person_center_layout_bind_account: {// 账号绑定
			Intent intent_auth = new Intent(this, AuthActivity.class);// 账号绑定
			startActivity(intent_auth);
			break;
		}
		case R.id.person_center_layout_myacompany: {// 我的组织
			// With exactly one organization a toast is shown instead of the chooser.
			if (EETOPINApplication.getInstance().getCompanyArray().size() == 1) {
				Toast.makeText(this, "只有当前一个组织", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent_company = new Intent(this,
						CompanyChooseActivity.class);// 我的组织
				intent_company
						.setAction("ACTION_SELECT_COMPANY_FROM_SETTING");
				intent_company
						.putExtra(
								"INTENT_COMPANY_LIST",
								EETOPINApplication.getInstance()
										.getCompanyArray());
				startActivity(intent_company);
				// Local staff, trend and topic stores are cleared right after the chooser is
				// launched, whether or not another organization is then picked.
				ComStaffDao.getInstance(this).clear();
				TrendDao.getInstance(this).clear();
				TopicDao.getInstance(this).clear();
			}
			break;
		}
		case R.id.person_center_layout_myacompany_setting: {
			Intent intent = new Intent(this, CompanySettingActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.person_center_btn_exit: {
			showLogoutDlg();
			break;
		}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each of the three request codes is forwarded to pickPhoto unless the result is
		// RESULT_CANCELED; any other result code still proceeds.
		switch (requestCode) {
		case FLAG_PHOTO:
			if (resultCode != Activity.RESULT_CANCELED) {
				pickPhoto(data, FLAG_PHOTO);
			}
			break;
		case FLAG_CHOOSE:
			if (resultCode != Activity.RESULT_CANCELED) {
				pickPhoto(data, FLAG_CHOOSE);
			}
			break;
		case PHOTO_PICKED_WITH_DATA:
			if (resultCode != Activity.RESULT_CANCELED) {
				pickPhoto(data, PHOTO_PICKED_WITH_DATA);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Confirm sits on the neutral button; it logs out through Utils.logout and then closes this
	 * screen.
	 */
	private void showLogoutDlg() {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.setting_exit_hint))
				.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setNeutralButton(getString(R.string.confirm),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Utils.logout(AccountSettingActivityPre.this);
								finish();
							}
						}).create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every destroy of this activity and sets WELCOME_FLAG to 1 in the
		// application-wide preferences.
		EETOPINApplication.mSharedPref.putSharePrefInteger("WELCOME_FLAG", 1);
	}

	private void showPhotoDialog() {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.album_dialog_photo_title))
				.setItems(
						new CharSequence[] {
								getString(R.string.album_dialog_photo_photo),
								getString(R.string.album_dialog_photo_picture),
								getString(R.string.album_dialog_photo_cancel) },
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Item 0 is camera, item 1 is gallery and item 2 only dismisses.
								if (which == 0) {
									dialog.dismiss();
									getPhotosFromCamera();
								} else if (which == 1) {
									dialog.dismiss();
									Intent intent = new Intent(
											Intent.ACTION_GET_CONTENT, null);
									intent.setType("image/*");
									intent.putExtra("noFaceDetection", true);
									// The gallery result comes back as FLAG_CHOOSE and is then
									// sent to the crop step.
									startActivityForResult(intent, FLAG_CHOOSE);
								} else if (which == 2) {
									dialog.dismiss();
								}
							}
						}).show();
	}

	/**
	 * 从摄像头获取图片
	 */
	private void getPhotosFromCamera() {
		// The camera writes to a fixed file, person_avatar.jpg in the upload directory; pickPhoto
		// reads the same path for FLAG_PHOTO, so both must stay in step.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("return-data", true);

		File filepath = new File(Configuration.upload_pic_dir);

		File file = null;
		long time = System.currentTimeMillis();
		file = new File(Configuration.upload_pic_dir + "person_avatar.jpg");

		file.setLastModified(time);

		// The directory is created before the camera is asked to write into it.
		if (!filepath.exists()) {
			filepath.mkdirs();
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, FLAG_PHOTO);
	}

	/**
	 * Moves an avatar through its stages: camera or gallery results are sent to the crop activity,
	 * and the crop result is uploaded.
	 */
	private void pickPhoto(Intent data, int type) {
		Uri uri_ = null;
		File file = null;
		try {
			switch (type) {
			case FLAG_PHOTO:
				// The camera case ignores data and reads the fixed output file set through
				// EXTRA_OUTPUT.
				file = new File(Configuration.upload_pic_dir+ "person_avatar.jpg");
				uri_ = Uri.fromFile(file);
				Intent intentBC = new Intent("com.android.camera.action.CROP");
				intentBC.setDataAndType(uri_, "image/*");
				intentBC.putExtra("crop", "true");
				// Requests a 132 by 132 crop returned inline in the result's "data" extra.
				intentBC.putExtra("outputX", 132);
				intentBC.putExtra("outputY", 132);
				intentBC.putExtra("return-data", true);
				startActivityForResult(intentBC, PHOTO_PICKED_WITH_DATA);
				break;
			case FLAG_CHOOSE:
				// A gallery result without data or without a URI stops here, and no crop is
				// started.
				if (data != null) {
					uri_ = data.getData();
					if (uri_ != null) {
						Intent intent = new Intent("com.android.camera.action.CROP");
						intent.setDataAndType(uri_, "image/*");
						intent.putExtra("crop", "true");
						intent.putExtra("outputX", 132);
						intent.putExtra("outputY", 132);
						intent.putExtra("return-data", true);
						startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
					}
				}
				break;
			case PHOTO_PICKED_WITH_DATA:
				if (data != null) {
					// Only a non-null cropped bitmap replaces avatar_bitmap and triggers the
					// upload.
					Bitmap photo = data.getParcelableExtra("data");
					if (photo != null) {
						avatar_bitmap = photo;
						submitHeadimage();
					}
				}

				break;
			}
		} catch (OutOfMemoryError e) {
			// Running out of memory while handling the image is logged, and the avatar stays
			// unchanged.
			Log.d(TAG, "pickPhoto OutOfMemoryError" + e.getMessage());
		}
	}
	
	private void showSexDialog() {
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.select_sex))
				.setItems(
						new CharSequence[] {
								getString(R.string.select_sex_male),
								getString(R.string.select_sex_female), },
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
								// The field is set before the request, so it holds the new choice
								// even if the request fails, though preferences change only on
								// success.
								if (which == 0) {
									sex = "1";
								} else if (which == 1) {
									sex = "0";
								}
								submitSex();
							}
						}).show();
	}
	
	private void submitSex() {

		
		Map<String, String> bodyMap = new HashMap<String, String>();

		String url = Configuration.HTTP_HOST + "user/editPersonal";

		// A null bitmap sends only the text fields, so the avatar is left as it is.
		HashMap<String, Object> params = JsonParam.getEditPersonal(id, nickname, sex, null);
		aq.progress(progressDialog).ajax(url, params, String.class, new AjaxCallback<String>(){
			@Override
			public void callback(String url, String json, AjaxStatus status) {
				if (json != null) {
					JSONObject jsonObj = DecryptionUtils.transtoObject(json);

					Utils.log(TAG, "ModifyNickNameActivity sex------->" + jsonObj.toString());
					// 返回状态
					JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);
					if (jsonStauts.getStatus_code() == 0) {// 成功
						Message msg = new Message();
						msg.what = 0;
						msg.obj = getString(R.string.sex_modify_success);
						handler.sendMessage(msg);
						// Saved only on a successful response; the label maps "1" to male, the
						// same mapping initData uses.
						mSharedPreferences.putSharePrefString("sex",sex);
						sexText.setText(sex.equals("1") ? getString(R.string.select_sex_male) : getString(R.string.select_sex_female));
					} else {// 失败
						Message msg = new Message();
						msg.what = 0;
						msg.obj = jsonStauts.getError_msg() == null ? getString(R.string.sex_modify_fail) : jsonStauts.getError_msg();
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 0;
					// Shown when the body is null, i.e. the request itself failed.
					msg.obj = (status.getError() == null) ? getString(R.string.sex_modify_fail) : status.getError();
					handler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * Created as a field during activity construction, so it runs on the main thread; only what=0
	 * is handled, and msg.obj is shown as a short toast.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(AccountSettingActivityPre.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * An empty URL or one containing "DEFAULT_AVATAR" leaves m_url empty; otherwise
	 * Utils.getMiddleHeadUrl derives the URL that is loaded.
	 */
	private void settingAvatar(final String url) {
		String m_url = "";
		if(!TextUtils.isEmpty(url) && !url.contains("DEFAULT_AVATAR")){
			m_url = Utils.getMiddleHeadUrl(url);
		}
		
		// A bitmap already cached for m_url is shown directly, with no network request.
		Bitmap bm = aq.getCachedImage(m_url);
		if(bm != null){
			Log.d("---tester---SubSettingActivity","加载头像缓存");
			aq.id(R.id.person_center_imageview_headimage).image(bm);
		}else{
			// With nothing cached, the face drawable is the placeholder and fallback while AQuery
			// loads m_url, file cache on and memory cache off, fading in network images at a 1.0
			// ratio.
			Bitmap defaulthead = aq.getCachedImage(R.drawable.face);
			aq.id(R.id.person_center_imageview_headimage).image(m_url, false, true, 0, R.drawable.face, defaulthead, AQuery.FADE_IN_NETWORK, 1.0F);
		}
		
	}
}
