/*
 * Lets the user view and edit their own profile and avatar, then posts the changes to the server.
 * onCreate builds the views first and then fills them with initData, which reads the UserInfo from
 * the starting intent and the user and enterprise ids from shared preferences. A new avatar goes
 * from a chooser dialog to the camera or gallery, then to a crop activity; the bitmap the crop
 * returns is kept in avatar_bitmap until submit. submitInfo checks the mobile number and mail,
 * posts a filled-in clone of the UserInfo, and on success parseSubmitInfoJson clears cached avatar
 * images, updates stored group chat rows and returns the clone to the caller with result code 10.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.androidquery.AQuery;
import com.cn.tc.client.eetopin.api.JsonParam;
import com.cn.tc.client.eetopin.custom.CircularImage;
import com.cn.tc.client.eetopin.custom.CustomDataPickerDialog;
import com.cn.tc.client.eetopin.custom.CustomLayout;
import com.cn.tc.client.eetopin.custom.CustomLayoutClickListener;
import com.cn.tc.client.eetopin.custom.CustomProgressDialog;
import com.cn.tc.client.eetopin.custom.CustomTextLayout;
import com.cn.tc.client.eetopin.dao.SQLChatMessageDao;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.JYGroupInfo;
import com.cn.tc.client.eetopin.entity.UserInfo;
import com.cn.tc.client.eetopin.interfaces.RequestResultListener;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.Utils;
import com.cn.tc.client.eetopin.utils.XmppManager;
import com.cn.tc.client.eetopin.volley.RequestUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = "PersonInfoActivity=====>";

	private AQuery aq;
	private ImageView btn_back;
	private ImageView btn_submit;
	CircularImage headImageView;
	CustomTextLayout editlayout_name;
	CustomTextLayout editlayout_department;
	CustomLayout editlayout_place;
	CustomLayout editlayout_birthday;
	CustomLayout editlayout_cellphone;
	CustomLayout editlayout_phone;
	CustomLayout editlayout_mail;
	CustomLayout editlayout_qq;
	CustomLayout editlayout_introduction;
	private RadioGroup editlayout_sex_radioGroup;
	private RadioButton sex_radioBtn_male;
	private RadioButton sex_radioBtn_female;

	private CustomProgressDialog progressDialog;

	private UserInfo userInfo;
	/**
	 * 0 for male, 1 for female, written only by the radio group listener. Because initView
	 * registers that listener before initData calls setChecked, a loaded sex also lands here; with
	 * neither button checked it stays 0, so "0" is submitted.
	 */
	private int sexType;

	private String pic_path;
	private File mCurrentPhotoFile;
	/**
	 * Request codes for onActivityResult: camera capture, gallery pick, and the crop activity that
	 * returns the final bitmap.
	 */
	private static final int FLAG_PHOTO = 0;
	private static final int FLAG_CHOOSE = 1;

	private static final int PHOTO_PICKED_WITH_DATA = 3021;

	/**
	 * Cropped avatar from the crop activity; null means no new avatar. It is sent with the form in
	 * submitInfo and reset to null after a successful save.
	 */
	private Bitmap avatar_bitmap;

	private String mail_regular = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
	/**
	 * Accepts exactly 11 digits starting with 13, 15 or 18, so "13812345678" passes while
	 * "17012345678" fails on its prefix.
	 */
	private String mobile_regular = "^((13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
	/**
	 * Last accepted birthday text: taken from UserInfo (or "" without one), replaced in onDateSet,
	 * and written back by the date dialog's second button.
	 */
	private String birthday_temp;

	private String rightTextStr;

	/**
	 * Shows msg.obj as a short toast for what 0; parseSubmitInfoJson reports success and failure
	 * through it.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(PersonInfoActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};

	private SharedPref mSharedPreferences;
	private String user_id;
	private String ent_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen opens, even though the form has text
		// rows.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.person_info_activity_layout);

		aq = new AQuery(this);

		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setTitile("正在提交...");

		// initView must run first: initData writes into the views it finds and relies on the sex
		// listener it registers.
		initView();
		initData();

	}

	public void initView() {

		btn_back = (ImageView) findViewById(R.id.person_info_title_btn_back);
		btn_submit = (ImageView) findViewById(R.id.person_info_title_btn_submit);

		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

		headImageView = (CircularImage) findViewById(R.id.person_info_imageview_headimage);
		headImageView.setOnClickListener(this);

		editlayout_name = (CustomTextLayout) findViewById(R.id.person_info_editlayout_name);

		editlayout_department = (CustomTextLayout) findViewById(R.id.person_info_editlayout_department);

		editlayout_place = (CustomLayout) findViewById(R.id.person_info_editlayout_place);

		editlayout_birthday = (CustomLayout) findViewById(R.id.person_info_editlayout_birthday);

		editlayout_cellphone = (CustomLayout) findViewById(R.id.person_info_editlayout_cellphone);
		editlayout_cellphone.setTextWatcher(0, false, null);

		editlayout_phone = (CustomLayout) findViewById(R.id.person_info_editlayout_phone);
		editlayout_phone.setTextWatcher(0, false, null);

		editlayout_mail = (CustomLayout) findViewById(R.id.person_info_editlayout_mail);

		editlayout_qq = (CustomLayout) findViewById(R.id.person_info_editlayout_qq);
		editlayout_qq.setTextWatcher(0, false, null);

		editlayout_introduction = (CustomLayout) findViewById(R.id.person_info_editlayout_introduction);

		editlayout_sex_radioGroup = (RadioGroup) findViewById(R.id.person_info_sex_radioGroup);
		sex_radioBtn_male = (RadioButton) findViewById(R.id.person_info_sex_radioBtn_male);
		sex_radioBtn_female = (RadioButton) findViewById(R.id.person_info_sex_radioBtn_female);

		editlayout_sex_radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == sex_radioBtn_male.getId()) {
							sexType = 0;
						} else if (checkedId == sex_radioBtn_female.getId()) {
							sexType = 1;
						}
					}
				});

		// Only the birthday row gets a click listener; tapping its right side opens the date
		// picker.
		editlayout_birthday
				.setCustomLayoutClickListener(getCustomLayoutClickListener(editlayout_birthday));
	}

	private void initData() {
		// Missing ids default to "-1"; user_id is later compared with each group's owner in
		// refreshGChatHead.
		mSharedPreferences = SharedPref.getInstance("sharedpref", this);
		user_id = mSharedPreferences.getSharePrefString("userId", "-1");
		ent_id = mSharedPreferences.getSharePrefString("ent_id", "-1");
		userInfo = (UserInfo) getIntent().getSerializableExtra(
				"INTENT_USER_INFO");

		birthday_temp = "";
		// Without a UserInfo extra the rows stay empty and no avatar is loaded.
		if (null != userInfo) {

			birthday_temp = userInfo.getBirthday();

			editlayout_name.setRightText(userInfo.getUsername());

			if (!TextUtils.isEmpty(userInfo.getSex())) {
				// Only 0 and 1 check a button; any other number leaves the group unchecked.
				int sex = Integer.parseInt(userInfo.getSex());
				if (sex == 0) {
					sex_radioBtn_male.setChecked(true);
				} else if (sex == 1) {
					sex_radioBtn_female.setChecked(true);
				}
			}

			editlayout_department.setRightText(userInfo.getDepartment());
			editlayout_place.setRightText(userInfo.getPlace());
			editlayout_birthday.setRightText(userInfo.getBirthday());
			editlayout_cellphone.setRightText(userInfo.getMobile_phone());
			editlayout_phone.setRightText(userInfo.getTel());
			editlayout_mail.setRightText(userInfo.getMail());
			editlayout_qq.setRightText(userInfo.getQq());
			editlayout_introduction.setRightText(userInfo.getIntroduce());

			String url = userInfo.getAvatar_path();
			Log.d("---dev---PersonInfoActivity","头像大图："+url);
			// The medium-size URL is derived here and derived again in parseSubmitInfoJson to find
			// and delete the cached file after a save.
			String m_url = Utils.getMiddleHeadUrl(url);
			Log.d("---dev---PersonInfoActivity","头像中图："+m_url);
			Bitmap defaulthead = aq.getCachedImage(R.drawable.face);
			// The face drawable is passed both as the preset bitmap and as the fallback resource
			// for this load.
			aq.id(headImageView).image(m_url, false, true, 0, R.drawable.face,
					defaulthead, -2, 1.0F);
		}
	}

	/**
	 * Builds the birthday row listener; the checkbox callback does nothing.
	 */
	private CustomLayoutClickListener getCustomLayoutClickListener(
			final CustomLayout layout) {

		CustomLayoutClickListener customLayoutClickListener = new CustomLayoutClickListener() {

			@Override
			public void rightViewClick() {
				rightTextStr = layout.getRightText();
				// dialog.show returns before the user picks, so the next line rewrites the current
				// text; the chosen date arrives later through onDateSet.
				CreateDatePickDialog(layout);
				layout.setRightText(rightTextStr);
			}

			@Override
			public void rightCheckBoxClick(CompoundButton buttonView,
					boolean isChecked) {
			}
		};

		return customLayoutClickListener;
	}

	// 日期(生日)选择框
	protected void CreateDatePickDialog(final CustomLayout layout) {
		// The picker opens on today's date, not on the stored birthday.
		Calendar calendar_now = Calendar.getInstance();

		Dialog dialog = new CustomDataPickerDialog(this,

		new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// DatePicker months start at 0, hence +1; there is no zero padding, so 5 March
				// 1990 becomes "1990-3-5".
				layout.setRightText(year + "-" + (monthOfYear + 1) + "-"
						+ dayOfMonth);
				birthday_temp = layout.getRightText();
			}
		}, calendar_now.get(Calendar.YEAR), calendar_now.get(Calendar.MONTH),
				calendar_now.get(Calendar.DAY_OF_MONTH)) {

			// The second button puts back birthday_temp, i.e. the date from the latest onDateSet
			// or the one loaded from UserInfo.
			@Override
			public void doButton2click() {
				layout.setRightText(birthday_temp);
			}
		};

		dialog.show();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.person_info_title_btn_back:
			finish();
			break;
		case R.id.person_info_title_btn_submit:
			submitInfo();
			break;
		case R.id.person_info_imageview_headimage:
			showPhotoDialog();
			break;
		}
	}

	/**
	 * Edits go into a clone so the original userInfo is untouched until the server accepts them.
	 * Name, department and place are not read back from the form, so the clone keeps the values it
	 * came with.
	 */
	private UserInfo getSubmitData() {
		UserInfo userInfo_clone = userInfo.clone();
		if (null != userInfo_clone) {

			userInfo_clone.setSex(sexType + "");
			userInfo_clone.setBirthday(editlayout_birthday.getRightText()
					.trim());
			userInfo_clone.setTel(editlayout_phone.getRightText().trim());
			userInfo_clone.setMobile_phone(editlayout_cellphone.getRightText()
					.trim());
			userInfo_clone.setMail(editlayout_mail.getRightText().trim());
			userInfo_clone.setQq(editlayout_qq.getRightText().trim());
			userInfo_clone.setIntroduce(editlayout_introduction.getRightText()
					.trim());

		}

		return userInfo_clone;
	}

	/**
	 * Compiles the pattern on every call; matches() needs the entire string to match, not just a
	 * part.
	 */
	public static boolean check(String str, String regular) {
		Pattern p = Pattern.compile(regular);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	/**
	 * Null json, a non-zero status code or a missing error message all end in a failure toast;
	 * only status code 0 counts as success.
	 */
	protected void parseSubmitInfoJson(String json,
			final UserInfo userInfo_temp) {
		if (null != json) {

			JSONObject jsonObj = DecryptionUtils.transtoObject(json);

			Utils.log(TAG, "PersonInfoActivity------->" + jsonObj.toString());

			JSONStatus jsonStauts = JsonUtils.getStatus(jsonObj);

			if (jsonStauts.getStatus_code() == 0) {

				// Cleared so the same bitmap is not uploaded again by a later submit.
				avatar_bitmap = null;
				/* 清理缓存 */
				File file = aq.getCachedFile(Utils.getMiddleHeadUrl(userInfo_temp.getAvatar_path()));
				if(file !=null ){
					boolean deleted = file.delete();
					if(deleted){
						Log.d("---dev---PersonInfoActivity", "头像缓存清理成功");
					}
				}
				// Head view URL entries are cleared only for non-default avatars.
				if(!userInfo.getAvatar_path().contains("DEFAULT_AVATAR")){
					Utils.clearHeadViewUrl(userInfo.getAvatar_path());
				}
				

				Message msg = new Message();
				msg.what = 0;
				msg.obj = getString(R.string.person_info_modify_success);
				handler.sendMessage(msg);

				refreshGChatHead(userInfo_temp.getAvatar_path());
				
				Intent data = new Intent();
				data.putExtra("INTENT_USER_INFO", userInfo_temp);
				// Hands the saved clone back to the caller under the same extra key the screen was
				// started with.
				setResult(10, data);
				finish();
				
				
			} else {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = jsonStauts.getError_msg() == null ? getString(R.string.person_info_modify_fail)
						: jsonStauts.getError_msg();
				handler.sendMessage(msg);
			}

		} else {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = getString(R.string.person_info_modify_fail);
			handler.sendMessage(msg);
		}
	}

	private void submitInfo() {

		// Validation reads the untrimmed text while getSubmitData trims, so "13812345678 " with a
		// trailing space is rejected.
		String mobile = editlayout_cellphone.getRightText();
		String mail = editlayout_mail.getRightText();

		// An empty mobile or mail skips its check, so either field may be cleared.
		if (!TextUtils.isEmpty(mobile) && !check(mobile, mobile_regular)) {
			Toast.makeText(this, getString(R.string.person_mobile_error),
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (!TextUtils.isEmpty(mail) && !check(mail, mail_regular)) {
			Toast.makeText(this, getString(R.string.person_mail_error),
					Toast.LENGTH_SHORT).show();
			return;
		}

		final UserInfo userInfo_temp = getSubmitData();
		if (userInfo_temp != null) {
			HashMap<String, String> params = new HashMap<String, String>();

			String url = new StringBuilder(Configuration.HTTP_HOST)
					.append("user/edit").toString();
			params = JsonParam.getPersonInfoParamsString(userInfo_temp,
					avatar_bitmap);

			// A failed request only writes a log line; the user sees no toast.
			RequestUtils.CreatePostRequest(url, params,
					new RequestResultListener() {

						@Override
						public void onResponseSuccess(String response) {
							parseSubmitInfoJson(response, userInfo_temp);
							Log.d(TAG, "submitInfo success");
						}

						@Override
						public void onResponseFail(String response) {
							Log.e(TAG, "submitInfo fail");
						}
					});
		}
	}

	/**
	 * 更新消息列表,通讯录相关头像信息
	 * 
	 * @param avatar_path
	 */
	protected void refreshGChatHead(String avatar_path) {

		// Collects room ids for groups whose owner id equals this user's id and stores the new
		// avatar path in their latest chat rows. It returns without writing when there are no
		// groups or none match.
		String[] roomid = new String[] { "" };
		ArrayList<String> temp = new ArrayList<String>();
		int groupcount = EETOPINApplication.getInstance().getMyGroupList()
				.size();
		if (groupcount > 0) {

			for (JYGroupInfo room : EETOPINApplication.getInstance()
					.getMyGroupList()) {

				if (room.getuser_id().equals(user_id)) {

					// A room id is the group id followed by the multi-chat server string from
					// XmppManager.
					temp.add(new StringBuilder().append(room.getGroup_id())
							.append(XmppManager.getInstance()
									.getMultiChatServer()).toString());

				}
			}

			if (temp.size() <= 0) {
				return;
			}

			roomid = new String[temp.size()];
			temp.toArray(roomid);

			SQLChatMessageDao.getInstance(this).updateChatGroupLatestList(
					roomid, avatar_path);
		}
	}

	/**
	 * Item 0 starts the camera, item 1 the gallery picker, and item 2 only dismisses.
	 */
	private void showPhotoDialog() {

		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.album_dialog_photo_title))
				.setItems(
						new String[] {
								getString(R.string.album_dialog_photo_photo),
								getString(R.string.album_dialog_photo_picture),
								getString(R.string.album_dialog_photo_cancel) },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								if (which == 0) {

									dialog.dismiss();

									getPhotosFromCamera();

								} else if (which == 1) {

									dialog.dismiss();

									Intent intent = new Intent(
											Intent.ACTION_GET_CONTENT, null);
									intent.setType("image/*");
									intent.putExtra("noFaceDetection", true); // no face detection
									startActivityForResult(intent, FLAG_CHOOSE);

								} else if (which == 2) {
									dialog.dismiss();
								}
							}
						}).show();

	}

	/**
	 * The capture is written to the fixed file person_avatar.jpg through EXTRA_OUTPUT, so each new
	 * photo overwrites the last one. The folder is created if missing before the camera starts.
	 */
	private void getPhotosFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("return-data", true);

		File filepath = new File(Configuration.upload_pic_dir);
		long time = System.currentTimeMillis();
		File file = new File(Configuration.upload_pic_dir
				+ "person_avatar.jpg");
		file.setLastModified(time);

		if (!filepath.exists()) {
			filepath.mkdirs();
		}

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

		startActivityForResult(intent, FLAG_PHOTO);

	}

	/**
	 * Builds a name from the literal IMG, the date and time to the second, and ".jpg".
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case FLAG_PHOTO:
			if (resultCode != RESULT_CANCELED) {
				pickPhoto(data, FLAG_PHOTO);
			}
			break;
		case FLAG_CHOOSE:
			if (resultCode != RESULT_CANCELED) {
				pickPhoto(data, FLAG_CHOOSE);
			}
			break;
		case PHOTO_PICKED_WITH_DATA:
			if (resultCode != RESULT_CANCELED) {
				pickPhoto(data, PHOTO_PICKED_WITH_DATA);
			}
			break;
		}
	}

	/**
	 * Camera and gallery results are each sent to the crop activity for a 132 by 132 image
	 * returned as the "data" extra. That crop result comes back as PHOTO_PICKED_WITH_DATA, which
	 * stores and shows the bitmap.
	 */
	private void pickPhoto(Intent data, int requestCode) {
		Uri uri = null;

		switch (requestCode) {
		case FLAG_PHOTO:
			try {

				// The photo was sent to the fixed file, so the uri is built from that path instead
				// of from data.
				File file = new File(Configuration.upload_pic_dir
						+ "person_avatar.jpg");
				uri = Uri.fromFile(file);

				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("outputX", 132);
				intent.putExtra("outputY", 132);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);

			} catch (OutOfMemoryError e) {
				Log.d(TAG, "pickPhoto OutOfMemoryError" + e.getMessage());
			}
			break;
		case FLAG_CHOOSE:
			// A gallery result without an intent or uri starts no crop.
			if (null == data) {
				return;
			}
			try {

				uri = data.getData();

				if (null != uri) {

					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(uri, "image/*");
					intent.putExtra("crop", "true");
					intent.putExtra("outputX", 132);
					intent.putExtra("outputY", 132);
					intent.putExtra("return-data", true);
					startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);

				}

			} catch (OutOfMemoryError e) {
				Log.d(TAG, "pickPhoto OutOfMemoryError" + e.getMessage());
			}
			break;

		case PHOTO_PICKED_WITH_DATA:
			try {
				if (null == data)
					return;
				Bitmap bmp_result = data.getParcelableExtra("data");

				if (null == bmp_result) {
					return;
				}

				if (null != bmp_result) {

					// Kept until submit; the head image shows the new avatar at once, before the
					// server has accepted it.
					avatar_bitmap = bmp_result;

					aq.id(R.id.person_info_imageview_headimage).image(
							bmp_result);

				}

			} catch (OutOfMemoryError e) {
				Log.d(TAG, "pickPhoto OutOfMemoryError" + e.getMessage());
			}
			break;
		}
	}

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE) {

			int ori = getResources().getConfiguration().orientation; // 获取屏幕方向
		}
	}

}
