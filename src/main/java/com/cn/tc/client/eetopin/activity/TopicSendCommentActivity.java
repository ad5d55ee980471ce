/*
 * Lets the user write a comment on a topic or a reply to an existing comment, with emoji from a
 * grid, at most one attached image from the camera or album, and picked contacts inserted as
 * "@name" text. Request code 0 is the camera, 1 the album and 2 the contact picker, and
 * onActivityResult routes 0 and 1 through pickPhoto to the matching handler. Camera and album
 * buttons first check permissions through PermissionUtils; denials lead to showPermissionDialog or
 * the app settings, using code 101 for camera plus storage and 102 for storage alone. On send, a
 * TopicComment is built from the text, the user fields read in initData and picList, returned to
 * the caller with result code 23 and also broadcast, and then the screen closes.
 */
package com.cn.tc.client.eetopin.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.FaceGridAdapter;
import com.cn.tc.client.eetopin.custom.StatusBarHelper;
import com.cn.tc.client.eetopin.entity.ComStaff;
import com.cn.tc.client.eetopin.entity.IFace;
import com.cn.tc.client.eetopin.entity.ImageItem;
import com.cn.tc.client.eetopin.entity.Topic;
import com.cn.tc.client.eetopin.entity.TopicComment;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.ImageUtils;
import com.cn.tc.client.eetopin.utils.PermissionUtils;
import com.cn.tc.client.eetopin.utils.TextDisposeUtils;
import com.mellanix.base.utils.Configuration;

import java.io.File;
import java.util.ArrayList;

/**
 * 发送评论 (或回复评论)
 *
 */
public class TopicSendCommentActivity extends BaseActivity implements View.OnClickListener{
	private GridView faceGrid;
	private LinearLayout cancelLayout , moreLayout;
	private ImageView moreIcon , faceIcon , keyboardIcon , atButton ,cameraButton , albumButton , previewImage;
	private TextView sendIcon;
	private EditText commentEdit;
	/**
	 * Toggle flags for the emoji grid and the more panel; each click on the matching icon flips
	 * its flag.
	 */
	private boolean faceOpen , moreOpen;
	/**
	 * Holds at most one image, because every handler clears it before adding.
	 */
	private ArrayList<ImageItem> picList;
	private TopicComment replyComment;
	private Topic topic;
	
	private String logTag = "SendCommentActivity====";
	private FaceGridAdapter faceAdapter;
	private SharedPrefs spHelper;
	private String userId,entId , nickname;
	/**
	 * Index 0 is the storage permission, which the album path requests on its own under code 102.
	 */
	private final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
	/**
	 * Path of the last chosen image; empty means none, and the more icon uses it to redraw the
	 * preview.
	 */
	private String imagePath = "";
	/**
	 * Passed back unchanged with the result; -1 when the caller gave none.
	 */
	int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resizes the window when the soft keyboard opens, so the input bar stays above it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.send_comment_layout);
		StatusBarHelper.apply(this);
		initView();
		initData();
		initFaceGrid();
	}
	
	private void initData() {
		picList = new ArrayList<>();
		spHelper = EETOPINApplication.sharedPrefs;
		userId = spHelper.getString("userId", "0");
		entId = spHelper.getString("ent_id", "0");
		nickname = spHelper.getString("nickname", "");
		if(TextUtils.isEmpty(nickname)) {
			// An empty nickname falls back to the bound number, and to "00000000000" if that is
			// also missing.
			nickname = spHelper.getString("bind_number", "00000000000");
		}
		//1.获取传递来的话题数据对象
		topic = (Topic)getIntent().getSerializableExtra("PARAMS_TOPIC_DATA_FOR_COMMENT");
		//2.获取当前的回复对象评论(若要回复评论)，否则为null(则是对topic直接评论)
		replyComment = (TopicComment)getIntent().getSerializableExtra("PARAMS_COMMENT_FOR_COMMENT");
		position = getIntent().getIntExtra("position", -1);
		if(replyComment != null){
			commentEdit.setHint("回复 " + replyComment.getUsername());//设置hint
		}
		// An ent_id of "0" (also the default when none is stored) keeps the @ button hidden.
		if(entId.equals("0")) {
			atButton.setVisibility(View.GONE);
		}
	}

	private void initView() {
		cancelLayout = (LinearLayout) findViewById(R.id.send_comment_cancle_layout);
		moreLayout = (LinearLayout) findViewById(R.id.send_comment_layout_more);
		faceGrid = (GridView) findViewById(R.id.release_trends_gridview_face);
		moreIcon = (ImageView) findViewById(R.id.send_comment_layout_more_icon);
		faceIcon = (ImageView) findViewById(R.id.send_comment_layout_face_icon);
		keyboardIcon = (ImageView) findViewById(R.id.send_comment_layout_keyboard_icon);
		sendIcon = (TextView) findViewById(R.id.send_comment_layout_send_icon);
		atButton = (ImageView) findViewById(R.id.send_comment_layout_at_btn);
		cameraButton = (ImageView) findViewById(R.id.send_comment_layout_camera_btn);
		albumButton = (ImageView) findViewById(R.id.send_comment_layout_ablum_btn);
		previewImage = (ImageView) findViewById(R.id.send_comment_layout_imageView);
		commentEdit = (EditText) findViewById(R.id.send_comment_layout_edittext);
		atButton.setVisibility(View.GONE);
		//5.监听
		cancelLayout.setOnClickListener(this);
		moreIcon.setOnClickListener(this);
		faceIcon.setOnClickListener(this);
		sendIcon.setOnClickListener(this);
		atButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		albumButton.setOnClickListener(this);
		commentEdit.setOnClickListener(this);
	}
	
	/*
	 * 8.初始化表情gridview
	 */
	private void initFaceGrid() {
		faceAdapter = new FaceGridAdapter(this, IFace.mFaceImage);
		faceGrid.setAdapter(faceAdapter);
		faceGrid.setVisibility(View.GONE);
		faceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position indexes both IFace.mFaceImage and IFace.mFaceImageStr, so
				// the two arrays must be in the same order.
				TextDisposeUtils.addImageSpan(TopicSendCommentActivity.this, commentEdit, IFace.mFaceImage[position], IFace.mFaceImageStr[position]);
			}
		});	
	}
	
	/*
	 * 3.加载相机，并获取拍摄的相片
	 */
	private void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("return-data", true);
		Uri imgUri = null;
		File pictureDir = new File(Configuration.upload_pic_dir_comment);
		long timeStamp = System.currentTimeMillis();
		// File name is "camera_temp_" plus the current millisecond time, inside the comment upload
		// directory, which is created if missing.
		File imageFile = new File(Configuration.upload_pic_dir_comment + "camera_temp_" + timeStamp + ".jpg");
		imageFile.setLastModified(timeStamp);
		if(!pictureDir.exists()){
			pictureDir.mkdirs();
		}
		// From Android N on, the camera app is given a content URI from the FileProvider
		// authority; older versions get a plain file URI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			imgUri = FileProvider.getUriForFile(this, "com.cn.tc.client.eetopin.fileprovider", imageFile);
		} else {
			imgUri = Uri.fromFile(imageFile);
		}
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imgUri);
		startActivityForResult(intent, 0);
	}
	
	/*
	 * 4.处理拍照选取相片数据
	 */
	private void handleCameraResult(Intent data) {
		// The photo is found by looking in the upload directory through
		// ImageUtils.getLastCameraPhoto, not through the returned intent, so the capture must have
		// been written there by openCamera.
		File lastCameraPhoto = ImageUtils.getLastCameraPhoto(Configuration.upload_pic_dir_comment);
		ImageItem imageItem = new ImageItem();
		imagePath = lastCameraPhoto.getAbsolutePath();
		int angle = ImageUtils.readPictureDegree(imagePath);
		imageItem.imagePath = imagePath;
		// The rotation read from the file at imagePath is kept with the item.
		imageItem.orientation = angle;
		// The preview is decoded at 200, while the more panel redraws it at 300.
		Bitmap bitmap = ImageUtils.getBigImageAfterTransformed(imagePath , 200);
		previewImage.setImageBitmap(bitmap);
		picList.clear();
		picList.add(imageItem);
	}
	
	private void openAlbum(){
		Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
		intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intentFromGallery, 1);
	}
	
	/*
	 * 4.处理选取相册数据
	 */
	private void handleAlbumResult(Intent data) {
		Uri uri = data.getData();
		// A picked URI is resolved to a file path; with no URI, a "data" bitmap in the extras is
		// saved to MediaStore first and its new URI is resolved instead.
		if(uri != null){
			String path = AppUtils.getImageUrl(this, uri);
			imagePath = path;
			picList.clear();
			ImageItem imageItem = new ImageItem();
			imageItem.imagePath = path;
			picList.add(imageItem);
			Bitmap bitmap = ImageUtils.getBigImageAfterTransformed(path , 200);
			previewImage.setImageBitmap(bitmap);
		} else {
			Bundle extras = data.getExtras();
            if (extras != null){
                Bitmap pic = extras.getParcelable("data");
                if (pic != null) {
                	String savedImagePath = MediaStore.Images.Media.insertImage(getContentResolver(), pic, null, null);
                	String path = AppUtils.getImageUrl(this, Uri.parse(savedImagePath));//根据系统保存好的uri获得照片的绝对路径
                	imagePath = path;
            		picList.clear();
            		ImageItem imageItem = new ImageItem();
            		imageItem.imagePath = path;
            		picList.add(imageItem);
            		Bitmap bitmap = ImageUtils.getBigImageAfterTransformed(path , 200);
            		previewImage.setImageBitmap(bitmap);
                }
            }
		}
	}
	
	/*
	 * 4.处理返回数据
	 */
	private void pickPhoto(Intent data , int requestCode) {
		try {
			switch (requestCode) {
			// Camera results are handled even with null data, since the photo is read from disk;
			// album results need data.
			case 0:
				handleCameraResult(data);
				break;
				
			case 1:
				if (data != null) {
					handleAlbumResult(data);
				}
				break;
				
			default:
				break;
			}
		} catch (OutOfMemoryError e) {
		    Log.d(logTag, "pickPhoto OutOfMemoryError" + e.getMessage());
		}
	}
	
	/*
	 * 5.onActivityResult
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// Any result other than RESULT_CANCELED is treated as a pick.
			if (resultCode != Activity.RESULT_CANCELED) {
				pickPhoto(data, requestCode);
			}
			break;
		case 1:
			if (resultCode != Activity.RESULT_CANCELED){
				pickPhoto(data, requestCode);
			}
		break;
			
		case 2:
			//@好友后，获取选中好友
			if(data != null){
				StringBuffer contact = new StringBuffer("");
				ArrayList<ComStaff> list = (ArrayList<ComStaff>)data.getSerializableExtra("SELECT_AND_LIST");
				// Each picked contact becomes "@" plus the name plus a space; picking A and B
				// inserts "@A @B ".
				for(ComStaff s : list){
					contact.append("@").append(s.getUsername()).append(" ");
				}
				TextDisposeUtils.addAT(this, commentEdit, contact.toString());
			}
			break;
		}
	}
	
	private void hideKeyboard(EditText t){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(t.getWindowToken(), 0);
	}
	
	private void showKeyboard(EditText t){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(t, 0);
	}
	
	private void showPermissionDialog(int requestCode){
		// The notice string is formatted with the permission name; codes other than 101 and 102
		// leave the message null and show no dialog.
		String message = getResources().getString(R.string.permission_notice);
		String name = null;
		if(requestCode == 101){
			name = "相机和存储";
			message = String.format(message, name);
		}else if (requestCode == 102){
			name = "存储";
			message = String.format(message, name);
		}else{
			message = null;
		}
		if(TextUtils.isEmpty(message)){
			return;
		}
		
		new AlertDialog.Builder(this)
				.setTitle("权限申请")
				.setMessage(message)
				.setPositiveButton(R.string.permisson_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming requests again with the same code, so the answer comes back
						// through onRequestPermissionsResult.
						if(requestCode == 101){
							PermissionUtils.requestMultiplePermissions(TopicSendCommentActivity.this, permissions, 101);
						}else if (requestCode == 102){
							PermissionUtils.requestPermission(TopicSendCommentActivity.this, permissions[0], 102);
						}
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
	
	/*
	 * 3.发送
	 */
	private void sendComment() {
		// Text that is empty or only whitespace is rejected with a toast and nothing is sent.
		if(commentEdit.getText() == null || TextUtils.isEmpty(commentEdit.getText().toString().trim())){
			Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
			return;
		}
		TopicComment comm = new TopicComment();
		String content = commentEdit.getText().toString();
 		// A direct comment on the topic has an empty target user id; a reply takes its topic id
 		// and target user from the replied comment.
 		if(topic != null && replyComment == null){	//若为说说直接评论
			comm.setTopic_id(topic.getTopic_id());
			comm.setUsername(nickname);
			comm.setContent(content);
			comm.setUser_id(userId);
			comm.setTo_user_id("");//回复为空
			comm.setPicUrlList(picList);
			comm.setGmt_create(System.currentTimeMillis() + "");
		}else if(replyComment != null){	  //若是回复评论
			comm.setTopic_id(replyComment.getTopic_id());
			// The reply text is stored with a "回复 name： " prefix before the user's words.
			comm.setContent("回复 " + replyComment.getUsername() + "： " + content);
			comm.setUser_id(userId);
			comm.setUsername(nickname);
			comm.setTo_user_id(replyComment.getUser_id());
			comm.setPicUrlList(picList);
			comm.setGmt_create(System.currentTimeMillis() + "");
		}
		// If neither topic nor replyComment is set, neither branch runs and only the avatar is
		// filled in.
		comm.setAvatar(spHelper.getString("avatar_url" , ""));

		Intent back_intent = new Intent();
		back_intent.putExtra("PARAMS_TOPIC_DATA_FROM_COMMENT", comm);
		back_intent.putExtra("position", position);
		// Result code 23 carries the comment and the caller's position back to the calling screen.
		setResult(23,  back_intent);

		//发送广播(传递评论和被回复的评论id)
		Intent intent = new Intent("ACTION_SEND_TOPIC_COMMENT");
		intent.putExtra("PARAMS_COMMENT_FOR_COMMENT", comm);
		intent.putExtra("PARAMS_TOPIC_DATA_FOR_COMMENT", topic);
		// The id of the replied comment, or "" for a direct comment.
		intent.putExtra("PARAMS_COMMENT_TOID_FOR_COMMENT", replyComment != null ? replyComment.getCmt_id() : "");
		sendBroadcast(intent);
		finish();
	}
	
	
	/*
	 * 2.监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_comment_cancle_layout:
			finish();
			break;
			
		case R.id.send_comment_layout_edittext:
			// Tapping the text field closes the more panel and the emoji grid; their flags are
			// left unchanged.
			moreLayout.setVisibility(View.GONE);
			faceGrid.setVisibility(View.GONE);
			break;
			
		case R.id.send_comment_layout_at_btn:
			Intent intent_contacts = new Intent(this, SubContactsActivity.class);
			intent_contacts.setAction("ACTION_SELECT_CONTACT");
			startActivityForResult(intent_contacts, 2);
			break;
			
		case R.id.send_comment_layout_camera_btn:
			PermissionUtils.checkMultiplePermissions(this, permissions, new PermissionUtils.OnPermissionListener() {
				public void onPermissionGranted() {
					//开始启动camera
					openCamera();
				}
				public void alwaysDenied(String... permission) {
					//权限被拒绝且有不提示选项
					PermissionUtils.requestMultiplePermissions(TopicSendCommentActivity.this, permissions, 101);
				}
				public void onPermissionDenied(String... permission) {
					showPermissionDialog(101);
				}
			});
			break;
			
		case R.id.send_comment_layout_ablum_btn:
			PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.OnPermissionListener() {
				public void onPermissionGranted() {
					//跳转到相册，并选择一张图片返回
					openAlbum();
				}
				public void alwaysDenied(String... permission) {
					PermissionUtils.requestPermission(TopicSendCommentActivity.this, permissions[0], 102);
				}
				public void onPermissionDenied(String... permission) {
					showPermissionDialog(102);
				}
			});
			break;
			
		case R.id.send_comment_layout_send_icon:
			sendComment();
			break;
			
		case R.id.send_comment_layout_face_icon:
			// Opening the emoji grid hides the keyboard, and closing it brings the keyboard back.
			moreLayout.setVisibility(View.GONE);
			if(!faceOpen){
				faceGrid.setVisibility(View.VISIBLE);
				faceOpen = true;
				hideKeyboard(commentEdit);
			}else{
				faceGrid.setVisibility(View.GONE);
				showKeyboard(commentEdit);
				faceOpen = false;
			}
			break;
			
		case R.id.send_comment_layout_more_icon:
			//隐藏表情和键盘
			faceGrid.setVisibility(View.GONE);
			hideKeyboard(commentEdit);
			if(!moreOpen){
				moreLayout.setVisibility(View.VISIBLE);
				moreOpen = true;
			}else{
				moreLayout.setVisibility(View.GONE);
				moreOpen = false;
			}
			// Opening or closing the more panel redraws any chosen image at size 300.
			if(!TextUtils.isEmpty(imagePath)){
				Bitmap bitmap = ImageUtils.getBigImageAfterTransformed(imagePath , 300);
				previewImage.setImageBitmap(bitmap);
			}
			break;
	
		default:
			break;
		}
		
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		// Storage granted opens the album; "always denied" sends the user to the app settings; a
		// plain denial shows the explanation dialog again.
		case 102:
			PermissionUtils.onRequestPermissionResult(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, grantResults, new PermissionUtils.OnPermissionListener() {
				public void onPermissionGranted() {
					//跳转到相册，并选择一张图片返回
					openAlbum();
				}
				public void alwaysDenied(String... permission) {
					PermissionUtils.goToAppSetting(TopicSendCommentActivity.this, "存储");
				}
				public void onPermissionDenied(String... permission) {
					showPermissionDialog(102);
				}
			});
			break;
			
		case 101:
			// Checks the result against the field array of both permissions rather than the
			// parameter; "always denied" leads to the app settings.
			PermissionUtils.onRequestMultiplePermissionsResult(this, this.permissions, new PermissionUtils.OnPermissionListener() {
				public void onPermissionGranted() {
					//开始启动camera
					openCamera();
				}
				public void alwaysDenied(String... permission) {
					//权限被拒绝且有不提示选项
					PermissionUtils.goToAppSetting(TopicSendCommentActivity.this, "相机和存储");
				}
				public void onPermissionDenied(String... permission) {
					showPermissionDialog(101);
				}
			});
			break;
		}
	}
}
