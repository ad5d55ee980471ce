/*
 * Lets the signed-in user view and edit their profile: avatar, sex and birthday are changed here
 * through the shared user/editPersonal endpoint, while name, nickname and business card code open
 * other screens. Profile values are read from the "sharedpref" preferences in onResume, so edits
 * made on those other screens show on return, and each successful server reply writes back to the
 * same preferences. One full-screen popup list serves both the avatar-source and sex choices by
 * swapping its adapter and item listener. An avatar change runs through a permission check, the
 * camera or gallery, a crop, a save to person_avatar.jpg and a multipart upload, with each step
 * chained through onActivityResult request codes.
 */
package com.cn.tc.client.eetopin.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.db.UserInfoStore;
import com.cn.tc.client.eetopin.entity.HomePayCard;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.UserInfo;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.ImageUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.PermissionUtils;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 账号设置界面
 */
public class AccountSettingActivity extends TitleBarActivity {
	private static final String TAG = AccountSettingActivity.class.getSimpleName();
	private SharedPrefs prefs;
	private ImageView avatarImage;
	private TextView nameText;
	private TextView nicknameText;
	private TextView birthdayText;
	private TextView accountText;
	private TextView sexText;
	/**
	 * Server-side person id sent with every edit request; it is loaded from preference "id", with
	 * "-1" when absent.
	 */
	private String personId;
	/**
	 * Used only to key the local UserInfoStore update after an avatar change.
	 */
	private String userId;
	/**
	 * Sex code as sent to the server: "1" for the first option (男) and "0" for the second (女). It
	 * changes before the request is sent and is written to preferences only after a successful
	 * reply.
	 */
	private String sex;
	/**
	 * The image that uploadAvatar sends. takePhoto sets it to the camera target, and it is
	 * replaced with the saved cropped bitmap's file before upload.
	 */
	private File avatarFile;
	private LinearLayout rootLayout;

	// Popwindow相关
	private String[] photoOptions = { "拍照", "从相册选择" };
	/**
	 * Option order matters: showSexOptions maps position 0 to code "1" and position 1 to code "0".
	 */
	private String[] sexOptions = { "男", "女" };
	private ArrayAdapter photoAdapter;
	private ArrayAdapter sexAdapter;
	/**
	 * Created once in initPopupWindow and shared by the avatar and sex menus; only its adapter and
	 * item listener change between them.
	 */
	private PopupWindow popupWindow;
	private ListView popupListView;
	private TimePickerView timePicker;
	private LinearLayout nameSettingLayout;
	private ImageView arrowRight;
	/**
	 * The same object as this, used by the permission callbacks that need the activity.
	 */
	private AccountSettingActivity selfActivity;

	 /**
	  * These codes serve both startActivityForResult and the permission requests. FLAG_PHOTO and
	  * FLAG_CHOOSE_PHOTO route permission answers in onRequestPermissionsResult and image results
	  * in onActivityResult.
	  */
	 private static final int FLAG_PHOTO = 0;
	 private static final int FLAG_CHOOSE_PHOTO = 1;
	 /**
	  * Request code of the crop step, which ends both the camera path and the gallery path.
	  */
	 private static final int FLAG_CORP_PHOTO = 3021;

	/**
	 * The camera path and the gallery path both check and request both of these permissions.
	 */
	private final String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA };
	
	/**
	 * Does nothing when the popup was never created or is already hidden. Dismissing also fires
	 * the listener that restores the background.
	 */
	private void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 从相册中选择
	 */
	private void pickImageFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, FLAG_CHOOSE_PHOTO);
	}

	private Uri cropUri;

	/**
	 * 拍摄图片
	 */
	private void takePhoto() {
		// The camera writes its full image to pic_dir/person_avatar.jpg, the same path that the
		// FLAG_PHOTO result handler later hands to the cropper.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("return-data", true);
		File dir = new File( Configuration.upload_pic_dir);
		long time = System.currentTimeMillis();
		avatarFile = new File( Configuration.pic_dir + "person_avatar.jpg");
		avatarFile.setLastModified(time);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// 兼容7.0,使用FileProvider
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			 // The authority string must match a FileProvider declared for the app, or
			 // getUriForFile throws.
			 Uri photoURI = FileProvider.getUriForFile(this,"com.cn.tc.client.eetopin.fileprovider", avatarFile);
			 intent.putExtra(MediaStore.EXTRA_OUTPUT,photoURI);
		 } else {

			 intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(avatarFile));
		 }
		// 调用相机
		startActivityForResult(intent, FLAG_PHOTO);
	}

	/**
	 * Builds the popup only on the first call; later calls keep the existing instance. The cancel
	 * button uses the activity's onClick, where the R.id.cancel case handles it.
	 */
	private void initPopupWindow() {
		if (popupWindow == null) {
			View contentView = LayoutInflater.from(this).inflate(R.layout.layout_custom_popwindow, null);
			popupListView = (ListView) contentView.findViewById(R.id.lv_popwindow);
			TextView cancelButton = (TextView) contentView.findViewById(R.id.cancel);
			cancelButton.setOnClickListener(this);
			// Both dimensions are MATCH_PARENT, so the content view covers the whole window and
			// the touch listener below receives taps around the list.
			popupWindow = new PopupWindow(
					contentView,
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// A fully transparent background drawable lets the popup's own layout show as drawn.
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setAnimationStyle(R.style.PopupAnimation);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			contentView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Any finger lift that reaches the content view itself, rather than being
					// taken by the list or the cancel button, closes the popup. Returning true
					// consumes the whole gesture.
					int action = event.getAction();
					if (action == MotionEvent.ACTION_UP) {
						dismissPopup();
					}
					return true;
				}
			});
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					// Undoes the 0.6 dimming applied when the popup is shown, however it was
					// dismissed.
					AppUtils.darkenBackgroud(AccountSettingActivity.this, 1f);
				}
			});
		}
	}

	/**
	 * Called lazily on the first birthday tap. On selection the date is formatted by TimeUtils,
	 * shown at once, and sent to the server as that same text.
	 */
	private void initBirthdayPicker() {
		// 创建生日选择器，选中后提交修改
		timePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				birthdayText.setText(TimeUtils.getTimeFromDate(date));
				updateBirthday(birthdayText.getText().toString());
			}
		}).setSubmitColor(Color.rgb(165, 69, 230))
        .setCancelColor(Color.rgb(102, 102, 102))
        .setSubCalSize(14)
        .setContentTextSize(20)
        .setTitleBgColor(Color.WHITE)
        .setLabel("", "", "", "", "","")
        .build();
	}

	/**
	 * Only an unparsable reply gets a failure toast. A non-zero status or a missing business
	 * object returns silently and leaves the picked date on screen. On success the server's
	 * birthday value overwrites both the stored preference and the label.
	 */
	private void handleBirthdayResponse(String obj) {
		JSONObject json = DecryptionUtils.transtoObject(obj);
		// 加载失败
		if (json == null) {
			EETOPINApplication.showToast2("生日修改失败");
			return;
		}
		JSONStatus status = JsonUtils.getStatus(json);
		/* 加载失败 */
		if (status.getStatus_code() != 0)
			return;
		/* 加载成功 */
		JSONObject dataJson = JsonUtils.getBIZOBJ_JSONObject(json);
		if (dataJson == null) {
			return;
		}

		String birthday = dataJson.optString("birthday");
		prefs.putString("birthday", birthday);
		birthdayText.setText(birthday);
	}

	/**
	 * Drives the avatar pipeline by request code: camera and gallery results each launch a 1:1,
	 * 132×132 JPEG crop, and the crop result is decoded, saved and uploaded. An OutOfMemoryError
	 * in any step is only logged, and the avatar stays unchanged.
	 */
	private void handleImageResult(Intent data, int requestCode) {
		Bitmap photo;
		switch (requestCode) {
		case FLAG_PHOTO: {
			try {
				// The path is rebuilt here, so it matches the file that takePhoto told the camera
				// to write.
				File file = new File( Configuration.pic_dir +  "person_avatar.jpg");
				if (Build.VERSION.SDK_INT<  Build.VERSION_CODES.N) {// >= 24
					// Below API 24 a plain file URI is used. From 24 on, a FileProvider content
					// URI is used, with read and write grants added below, because file URIs can't
					// be passed to other apps there.
					cropUri=Uri.fromFile(file);
				}else{
					cropUri = FileProvider.getUriForFile(this,"com.cn.tc.client.eetopin.fileprovider", file);
				}

				Intent intent = new Intent("com.android.camera.action.CROP");
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // >=24
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				}
				intent.setDataAndType(cropUri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 132);
				intent.putExtra("outputY", 132);
				intent.putExtra("return-data", true);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,  Uri.fromFile(file));
				intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
				startActivityForResult(intent, FLAG_CORP_PHOTO);
			} catch (OutOfMemoryError e) {
				LogUtils.d(TAG, "pickPhoto OutOfMemoryError" + e.getMessage());
			}
			break;
		}

		case FLAG_CHOOSE_PHOTO: {
			try {
				if (data != null) {
					Uri uri = data.getData();
					// A result without a data URI ends the flow without cropping.
					if (uri == null) {
						return;
					}
					Intent intent = new Intent("com.android.camera.action.CROP");
					if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //>=24
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					}
					intent.setDataAndType(uri, "image/*");
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", 132);
					intent.putExtra("outputY", 132);
					intent.putExtra("return-data", true);
					// The gallery crop writes to small.jpg in external storage, and cropUri keeps
					// that location for the fallback decode in the crop result.
					cropUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getPath()+"/small.jpg"));
					intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
					intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
					startActivityForResult(intent, FLAG_CORP_PHOTO);
				}
			} catch (OutOfMemoryError e) {
				LogUtils.d(TAG, "pickPhoto OutOfMemoryError" + e.getMessage());
			}
			break;
		}
		case FLAG_CORP_PHOTO: {
			try {
				if (data != null) {
					// Some croppers return the bitmap inline under "data". When it is absent, the
					// image is decoded from cropUri, which the earlier case set.
					photo = data.getParcelableExtra("data");
					if (photo == null) {
						try {
							//割切后的图片
							InputStream in = getContentResolver().openInputStream(cropUri);
							// The stream is closed in finally even if decoding fails. Open or
							// close errors are only printed and leave photo null.
							try {
								photo = BitmapFactory.decodeStream(in);
							} finally {
								if (in != null) {
									in.close();
								}
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// A null bitmap from a failed decode skips the upload without any message.
					if (photo != null) {
						avatarFile = ImageUtils.saveBitmapReturnFile(photo, Configuration.pic_dir + "person_avatar.jpg");
						uploadAvatar();
					}
				}
			} catch (OutOfMemoryError e) {
				LogUtils.d(TAG, "pickPhoto OutOfMemoryError" + e.getMessage());
			}
			break;
		}

		}
	}

	/**
	 * Explains why the camera and storage are needed. Confirming requests both permissions again
	 * with flag as the request code, so the answer comes back to the same branch of
	 * onRequestPermissionsResult.
	 */
	private void showPermissionDenied(int flag) {

		String disablePermission = String.format(getResources().getString(R.string.permission_notice), "相机和存储");
		AlertDialog.Builder builder = new AlertDialog.Builder(AccountSettingActivity.this);
		builder.setTitle("权限申请").setMessage(disablePermission).setPositiveButton("确定",
		new DialogInterface.OnClickListener() {
			 @Override
			 public void onClick(DialogInterface dialog, int which){
				 PermissionUtils.requestMultiplePermissions(AccountSettingActivity.this,permissions,flag);
			 }
		 }
		).setNegativeButton("取消", null).show();
	}

	/**
	 * Points the shared list at the photo options and rebinds its listener before showing it. Each
	 * choice first checks both permissions: when granted it closes the popup and starts the
	 * action, when denied it shows the explanation dialog, and alwaysDenied requests them straight
	 * away with the matching flag.
	 */
	private void showAvatarOptions() {
		popupListView.setAdapter(photoAdapter);
		popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0: // 拍照
					PermissionUtils.checkMultiplePermissions(AccountSettingActivity.this, permissions, new PermissionUtils.OnPermissionListener() {
						@Override
						public void onPermissionGranted() {
							dismissPopup();
							takePhoto();
						}
						@Override
						public void onPermissionDenied(String... deniedPermission) {
							showPermissionDenied(FLAG_PHOTO);
						}
						@Override
						public void alwaysDenied(String... deniedPermission) {
							PermissionUtils.requestMultiplePermissions(selfActivity, permissions, FLAG_PHOTO);
						}
					});
				
					break;

				case 1: // 从相册中选择
					PermissionUtils.checkMultiplePermissions(AccountSettingActivity.this,permissions, new PermissionUtils.OnPermissionListener() {
						@Override
						public void onPermissionGranted() {
							dismissPopup();
							pickImageFromGallery();
						}
						@Override
						public void onPermissionDenied(String... deniedPermission) {
							showPermissionDenied(FLAG_CHOOSE_PHOTO);
						}
						@Override
						public void alwaysDenied(String... deniedPermission) {
							PermissionUtils.requestMultiplePermissions(selfActivity,permissions,FLAG_CHOOSE_PHOTO);
						}
					});
					break;
				}
			}
		});
		// Anchored at the bottom of the root layout while the rest of the window is dimmed to 0.6;
		// the dismiss listener restores it.
		popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
		AppUtils.darkenBackgroud(this, 0.6f);
	}

	/**
	 * The request goes out with the new code right after the popup closes; the label changes only
	 * after a successful reply.
	 */
	private void showSexOptions() {
		popupListView.setAdapter(sexAdapter);
		popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0: // 男
					sex = "1";
					dismissPopup();
					updateSex();
					break;

				case 1: // 女
					sex = "0";
					dismissPopup();
					updateSex();
					break;
				}
			}
		});
		popupWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
		AppUtils.darkenBackgroud(this, 0.6f);
	}

	/**
	 * On status 0 the success toast shows before the business object is checked, so a reply
	 * without one still reports success but updates nothing. Otherwise the new URL is saved to
	 * preferences and to the local user record, then displayed.
	 */
	protected void handleAvatarResponse(String obj) {
		JSONObject json = DecryptionUtils.transtoObject(obj);
		// 加载失败
		if (json == null) {
			EETOPINApplication.showToastRes(R.string.modify_avatar_fail);
			return;
		}

		JSONStatus status = JsonUtils.getStatus(json);
		if (status.getStatus_code() == 0) { // 加载成功
		    EETOPINApplication.showToastRes(R.string.modify_avatar_success);
		    JSONObject dataJson = JsonUtils.getBIZOBJ_JSONObject(json);
		    if ( dataJson == null ) {
		    	return;
		    }
		    
		    String avatar_url = dataJson.optString("avatar_url");
		    prefs.putString("avatar_url", avatar_url);
		    
		    // A new UserInfo carrying only the avatar path and the user id is passed as the update
		    // for that user.
		    UserInfo userInfo = new UserInfo();
		    userInfo.setAvatar_path(avatar_url);
		    userInfo.setUser_id(userId);
		    UserInfoStore.getInstance(this).updateUserInfo(userInfo);
		    
		    ImageLoader2.getInstance().displayImage(avatar_url, avatarImage);	
		} else {
			EETOPINApplication.showToast2(status.getError_msg());
		}
	}

	protected void handleSexResponse(String obj) {
		JSONObject json = DecryptionUtils.transtoObject(obj);
		// 加载失败
		if (json == null) {
			EETOPINApplication.showToastRes(R.string.sex_modify_fail);
			return;
		}
		JSONStatus status = JsonUtils.getStatus(json);
		if (status.getStatus_code() != 0) { // 加载失败
			EETOPINApplication.showToastRes(R.string.sex_modify_fail);
		} else {
			// sex was set before the request. After a failure it keeps the new code while
			// preferences keep the old one, until initData reads the stored value again on resume.
			// Any code other than "0" is shown as 男 below.
			prefs.putString("sex", sex);
			EETOPINApplication.showToastRes(R.string.sex_modify_success);
			if (sex.equals("0")) {
				sexText.setText("女");
			} else {
				sexText.setText("男");
			}
		}
	}

	/**
	 * Sends personId, the current sex code and the new birthday text, with the other positions
	 * passed as null. A failed request does nothing, and the picked date stays shown.
	 */
	protected void updateBirthday(String birthday) {
		String url = Configuration.HTTP_HOST + "user/editPersonal" ;
		HashMap< String, String> params = RequestParams.editPersonalParams(personId, null, sex, null, null, birthday, null, null, "0") ;
		HttpClient.post(AccountSettingActivity.this, url, params, new ResponseCallback() {
			@Override
			public void onResponseSuccess(String response) {
				handleBirthdayResponse(response);
			}

			@Override
			public void onResponseFail(String response) {

			}
		});
	}

	/**
	 * Posts avatarFile as the multipart part named "avatar" to the same endpoint used for text
	 * edits, with only the person id as form parameters; a failed upload shows no message.
	 */
	private void uploadAvatar() {
		String url = Configuration.HTTP_HOST + "user/editPersonal";
		HashMap<String, String> params = RequestParams.editAvatarParams(personId);
		HashMap<String, File> fileCollection = new HashMap<String, File>();
		fileCollection.put("avatar", avatarFile);

		HttpClient.uploadFiles(url, params, fileCollection, new ResponseCallback() {
			@Override
			public void onResponseSuccess(String response) {
				handleAvatarResponse(response);
			}

			@Override
			public void onResponseFail(String response) {
			}
		});
	}

	private void updateSex() {
		String url = Configuration.HTTP_HOST + "user/editPersonal";
		// Only personId and the already updated sex code are filled in.
		HashMap<String, String> params = RequestParams.editPersonalParams(personId, null, sex, null, null, null, null, null, "0");
		HttpClient.post(this, url, params, new ResponseCallback() {
			@Override
			public void onResponseSuccess(String response) {
				handleSexResponse(response);
			}

			@Override
			public void onResponseFail(String response) {
			}
		});
	}

	/**
	 * Runs on every resume, so values edited on the name and nickname screens appear on return.
	 * Missing preferences fall back to "-1" for the ids and the name, "0" for sex and empty
	 * strings otherwise; any sex other than "1" shows the woman label.
	 */
	private void initData() {
		prefs = SharedPrefs.getInstance("sharedpref", this);
		personId = prefs.getString("id", "-1");
		userId = prefs.getString("userId", "-1");
		String name = prefs.getString("USER_NAME", "-1");
		String nickname = prefs.getString("nickname", "");
		sex = prefs.getString("sex", "0");
		String avatar = prefs.getString("avatar_url", "");
		String account = prefs.getString("USER_ACCOUNT", "");
		String birthday = prefs.getString("birthday", "");
		nameText.setText(name);
		nicknameText.setText(nickname);
		accountText.setText(account);
		birthdayText.setText(birthday);
		if (sex.equals("1")) {
			sexText.setText(getString(R.string.sex_man));
		} else {
			sexText.setText(getString(R.string.sex_woman));
		}
		
		ImageLoader2.getInstance().displayImage(avatar, avatarImage);
		
		//名片状态不为1或4时，不允许修改姓名
		HomePayCard cjCard = EETOPINApplication.getInstance().getCjCard();
		// A null card also allows name editing. Otherwise only the statuses "1" and "4" show the
		// arrow and attach the click listener.
		if( cjCard==null || "1".equals( cjCard.getStatus())|| "4".equals( cjCard.getStatus())){
			arrowRight.setVisibility(View.VISIBLE);
			nameSettingLayout.setOnClickListener(this);
		}else{
			arrowRight.setVisibility(View.GONE);
			nameSettingLayout.setOnClickListener(null);
		}
		
		// Adapters are rebuilt on each resume, and the popup takes them up the next time it is
		// shown.
		photoAdapter = new ArrayAdapter(this, R.layout.layout_item_popwindow, R.id.tv_pop, photoOptions);
		sexAdapter = new ArrayAdapter(this, R.layout.layout_item_popwindow, R.id.tv_pop, sexOptions);
	}

	/**
	 * Looks up the views and wires the clicks once. The name row's listener is attached in
	 * initData, because it depends on the card status.
	 */
	private void initView() {
		rootLayout = (LinearLayout) findViewById(R.id.layout_account_setting);
		RelativeLayout headimageLayout = (RelativeLayout) findViewById(R.id.headimage_setting_layout);
		nameSettingLayout = (LinearLayout) findViewById(R.id.name_setting_layout);
		arrowRight = (ImageView)findViewById(R.id.iv_arrow_right);
		RelativeLayout nicknameLayout = (RelativeLayout) findViewById(R.id.nickname_setting_layout);
		RelativeLayout sexLayout = (RelativeLayout) findViewById(R.id.sex_setting_layout);
		RelativeLayout businessCardCodeLayout = (RelativeLayout) findViewById(R.id.code_setting_layout);
		RelativeLayout birthLayout = (RelativeLayout) findViewById(R.id.birthday_setting_layout);

		avatarImage = (ImageView) findViewById(R.id.account_setting_headimage);
		nameText = (TextView) findViewById(R.id.account_setting_name);
		nicknameText = (TextView) findViewById(R.id.account_setting_nickname);
		sexText = (TextView) findViewById(R.id.account_setting_sex);
		accountText = (TextView) findViewById(R.id.account_setting_account);
		birthdayText = (TextView) findViewById(R.id.tv_birthday);

		headimageLayout.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		birthLayout.setOnClickListener(this);
		businessCardCodeLayout.setOnClickListener(this);
		initPopupWindow();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.headimage_setting_layout:
			showAvatarOptions();
			break;

		case R.id.code_setting_layout:
			intent = new Intent(this, BusinessCardCodeActivity.class);
			startActivity(intent);
			break;

		case R.id.name_setting_layout:
			intent = new Intent(this, ModifyUserNameActivity.class);
			startActivity(intent);
			break;

		case R.id.nickname_setting_layout:
			intent = new Intent(this, ModifyNickNameActivity.class);
			startActivity(intent);
			break;
		case R.id.sex_setting_layout:
			showSexOptions();
			break;

		case R.id.birthday_setting_layout:
			// The birthday picker is built on first use and reused afterwards.
			if (timePicker != null) {
				timePicker.show();
			} else {
				initBirthdayPicker();
				timePicker.show();
			}
			break;

		case R.id.cancel:
			dismissPopup();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_setting_activity);
		// Only the views are set up here. initData runs in onResume, which follows onCreate, so
		// the adapters exist before any popup can open.
		selfActivity = this;
		initView();
	}

	@Override
	protected void onDestroy() {
		EETOPINApplication.getInstance().showLoading2(this, false);
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case FLAG_PHOTO:
			PermissionUtils.onRequestMultiplePermissionsResult(selfActivity, this.permissions, new PermissionUtils.OnPermissionListener() {
				@Override
				public void onPermissionGranted() {
					dismissPopup();
					takePhoto();
				}

				@Override
				public void onPermissionDenied(String... deniedPermission) {
					showPermissionDenied(FLAG_PHOTO);
				}

				@Override
				public void alwaysDenied(String... deniedPermission) {
					PermissionUtils.goToAppSetting(AccountSettingActivity.this, "相机和存储");
				}
			});
			break;

		case FLAG_CHOOSE_PHOTO:
			PermissionUtils.onRequestMultiplePermissionsResult(selfActivity, this.permissions, new PermissionUtils.OnPermissionListener() {
				@Override
				public void onPermissionGranted() {
					dismissPopup();
					pickImageFromGallery();
				}

				@Override
				public void onPermissionDenied(String... deniedPermission) {
					showPermissionDenied(FLAG_CHOOSE_PHOTO);
				}

				@Override
				public void alwaysDenied(String... deniedPermission) {
					PermissionUtils.goToAppSetting(AccountSettingActivity.this, "相机和存储");
				}
			});
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera, gallery or crop step ends the flow here, so handleImageResult only
		// sees other result codes.
		if (resultCode == RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case FLAG_CHOOSE_PHOTO:
			if (resultCode != RESULT_CANCELED) {
				handleImageResult(data, FLAG_CHOOSE_PHOTO);
			}
			break;

		case FLAG_PHOTO:
			if (resultCode != RESULT_CANCELED) {
				handleImageResult(data, FLAG_PHOTO);
			}
			break;

		case FLAG_CORP_PHOTO:
			if (resultCode != RESULT_CANCELED) {
				handleImageResult(data, FLAG_CORP_PHOTO);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.personal_account_setting);
	}

	@Override
	protected void setupButtons(ImageView left, ImageView right) {
	}

	@Override
	protected void onLeftClick() {
		// Closes the popup and the birthday picker before finishing, so neither stays shown over
		// the closing screen.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		if (timePicker != null && timePicker.isShowing()) {
			timePicker.dismiss();
		}
		this.finish();
	}

	@Override
	protected void onRightClick() {
	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
	}
}
