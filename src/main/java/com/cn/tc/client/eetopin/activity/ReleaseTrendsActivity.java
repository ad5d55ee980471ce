/*
 * Runs the compose screen for a new post, a repost, a comment or a reply to a comment, choosing
 * the mode from the launching intent's action. Chosen photos live in imageItems, which the photo
 * grid adapter shares and which may end with a single "add" placeholder item. Camera, album and
 * photo-browser results come back through request codes 0, 1 and 3 and rebuild that list, while
 * code 2 inserts @mentions from the contact picker. On submit, comments and replies go straight to
 * the weibo/comment endpoint and the screen finishes on the response. New posts and reposts are
 * instead broadcast as ACTION_UPLOAD_NEW_RELEASE, and refreshReceiver closes the loading state
 * when REFRESH_LOCAL_WEIBO_INFO or RELEASE_TREAND_FAIL arrives.
 */
package com.cn.tc.client.eetopin.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.FaceGridAdapter;
import com.cn.tc.client.eetopin.adapter.PhotoGridAdapter;
import com.cn.tc.client.eetopin.custom.MyEditText;
import com.cn.tc.client.eetopin.custom.StatusBarHelper;
import com.cn.tc.client.eetopin.custom.LoadingDialog2;
import com.cn.tc.client.eetopin.entity.ComStaff;
import com.cn.tc.client.eetopin.entity.Comment;
import com.cn.tc.client.eetopin.entity.IFace;
import com.cn.tc.client.eetopin.entity.ImageItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.TrendData;
import com.cn.tc.client.eetopin.entity.UploadBitmap;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.utils.AlbumHelper;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.ImageUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.PermissionUtils;
import com.cn.tc.client.eetopin.utils.ReplaceAllFace;
import com.cn.tc.client.eetopin.utils.TextDisposeUtils;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 发布动态
 */
public class ReleaseTrendsActivity extends TitleBarActivity {
	private TextView usernameText,transpondedText;
	private ImageView transUserLogo;
	private RelativeLayout transpondLayout,photosSelectedLayout;
	private GridView photosSelectGridView,oneKeyGridView;
	private PhotoGridAdapter photoAdapter;
	private FaceGridAdapter faceAdapter;
	private SharedPrefs prefs;
	private CheckBox transpondCheckBox;
	/**
	 * Set to 1 while the repost-to-my-feed checkbox is checked and 0 otherwise. sendComment sends
	 * it as text and fills pid and rootId only when it is 1.
	 */
	private int transpondToMyRelease;
	private String entId, userId, weiboId, globalUserId, userName,avatarPath;
	private MyEditText contentEdit;
	private TextView titleText,lengthText;
	private RelativeLayout contentLayout,toWeiboLayout;
	private ImageView faceButton;
	
	private View albumLayout,cameraLayout,faceLayout,atLayout;
	private GridView faceGridView;
	/**
	 * True while the emoji grid is visible. toggleFacePanel flips it; taps on the content area or
	 * the edit box and the back key clear it.
	 */
	private boolean faceShown;
	private ArrayList<Bitmap> bitmaps;
	private ArrayList<UploadBitmap> uploadBitmaps;
	/**
	 * Selected photos in display order, optionally followed by one placeholder whose isAdd is
	 * true. The same list object is handed to PhotoGridAdapter, so changes here show up in the
	 * grid once the adapter is refreshed.
	 */
	private ArrayList<ImageItem> imageItems;
	private ArrayList<Uri> imageUris;
	private Comment comment;
	private TrendData trend;
	private LoadingDialog2 progressDialog;
	/**
	 * Intent action read in onCreate. It drives the layout branches in initView, the routing in
	 * submit and the branch taken in publishTrend.
	 */
	private String action;
	final int resultCodeSent=11;
	/**
	 * Camera and storage are requested together under request code 101; storage alone uses code
	 * 102.
	 */
	private final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
	private String logTag="ReleaseTrendsActivity=====jdoe";
	private final int refreshDelay=2000;
	private final int typeAlbum=1;
	private final int typeCamera=2;
	/**
	 * Stays -1 when the caller passes no position. It is sent back in results and broadcasts so
	 * the caller can find the list entry to update.
	 */
	private int trendPosition=-1;
	private String defaultType="1";	
	private int imageSizeLimit=102400;

	@Override
	protected void setupExtraViews(ImageView leftButton, ImageView rightButton, TextView titleView) {
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("发布");
		titleView.setBackgroundResource(R.drawable.corners_bg_grey_transparent);
	}

	@Override
	protected void onLeftClick() {
		AppUtils.clearPic(Configuration.upload_pic_dir);
		finish();
	}

	@Override
	protected void onRightClick() {
		submit();
	}

	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton) {
	}

	@Override
	protected String getTitleText() {
		return "\u52A8\u6001\u53D1\u5E03";
	}
	
	/**
	 * Success hides the loading overlay and closes the screen. Failure hides it and shows a toast
	 * but leaves the editor open with its content, so the user can submit again.
	 */
	BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				if (action.equals("REFRESH_LOCAL_WEIBO_INFO")) {
					EETOPINApplication.getInstance().showLoading2(ReleaseTrendsActivity.this, false);
					finish();
				}else if(action.equals("RELEASE_TREAND_FAIL")){
					EETOPINApplication.getInstance().showLoading2(ReleaseTrendsActivity.this, false);
					EETOPINApplication.showToast2("发布失败");
				}
			}
		}
	};

	/**
	 * Builds a local TrendData from the current photos and the message's string content, then
	 * returns it to the caller under result code 11 before finishing.
	 */
	Handler releaseResultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent("REFRESH_LOCAL_WEIBO_INFO");
			TrendData data = new TrendData();
			data.setStatus(1);
			data.getLocalPicPathList().addAll(imageItems);
			data.setAvtar_path(avatarPath);
			data.setUsername(userName);
			data.setParent_id("0");
			data.setContent((String) msg.obj);
			intent.putExtra("INTENT_EXTRA_TREND", data);
			setResult(resultCodeSent, intent);
			finish();
		}
	};

	private void registerRefreshReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("REFRESH_LOCAL_WEIBO_INFO");
		intentFilter.addAction("RELEASE_TREAND_FAIL");
		// Because a broadcast permission string is passed, only senders holding that permission
		// can deliver these actions to this receiver. onDestroy unregisters it.
		registerReceiver(refreshReceiver, intentFilter, "com.cn.tc.client.eetopin.mypermission", null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resizes the window when the keyboard opens, so the bottom toolbar stays above the
		// keyboard.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.release_trends_activity_layout);
		StatusBarHelper.setStatusBar(this);
		albumHelper=new AlbumHelper(this);
		progressDialog = LoadingDialog2.createDialog(this);
		progressDialog.setLoadingText("\u6B63\u5728\u63D0\u4EA4...");
		
		// Must be read before initView, because initView picks hints, titles and visible sections
		// from it.
		action = getIntent().getAction();
		// initView has to run first because initData attaches the adapter to photosSelectGridView,
		// which initView looks up.
		initView();
		initData();
		registerRefreshReceiver();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(refreshReceiver);
	}

	/**
	 * Reads the user's ids, name and avatar from shared preferences, falling back to "0" or an
	 * empty string. It then creates the photo lists and binds imageItems to the grid adapter by
	 * reference.
	 */
	private void initData() {
		prefs = SharedPrefs.getInstance("sharedpref", this);
		userId = prefs.getString("userId", "0");
		entId = prefs.getString("ent_id", "0");
		globalUserId = prefs.getString("global_user_id", "0");
		userName = prefs.getString("name", "");
		avatarPath=prefs.getString("avatar_path","");
		bitmaps = new ArrayList<Bitmap>();
		uploadBitmaps = new ArrayList<UploadBitmap>();
		imageItems = new ArrayList<ImageItem>();
		imageUris= new ArrayList<Uri>();
		photoAdapter = new PhotoGridAdapter(this, imageItems);
		photosSelectGridView.setAdapter(photoAdapter);
		// The grid stays hidden until refreshPhotoGrid makes it visible after the first photo
		// result.
		photosSelectGridView.setVisibility(View.GONE);
	}


	private void initView() {
		
		View view=findViewById(R.id.title_bar);
		if (view != null) {
			titleText = (TextView) view.findViewById(R.id.at_title);
		}
		transUserLogo=(ImageView) findViewById(R.id.release_trends_image_transUserlogo);
		usernameText = (TextView) findViewById(R.id.release_trends_text_username);
		transpondedText = (TextView) findViewById(R.id.release_trends_text_release_transponded);
		
		transpondLayout = (RelativeLayout) findViewById(R.id.release_trends_layout_transpond_release);
		photosSelectedLayout=(RelativeLayout) findViewById(R.id.release_trends_layout_photos_selected);
		photosSelectGridView=(GridView) findViewById(R.id.photos_select_gridview_photos_selected);
		photosSelectGridView.setOnItemClickListener(photoClickListener);
		oneKeyGridView=(GridView) findViewById(R.id.oneKeyGridView);
		faceGridView = (GridView) findViewById(R.id.release_trends_gridview_face);
		contentEdit = (MyEditText) findViewById(R.id.release_trends_edittext_content);
		lengthText  = (TextView) findViewById(R.id.release_trends_edittext_length);
		cameraLayout = (LinearLayout) findViewById(R.id.release_trends_layout_camera);
		albumLayout = (LinearLayout) findViewById(R.id.release_trends_layout_album);
		checkboxLayout = (LinearLayout) findViewById(R.id.release_trends_layout_checkbox);
		toWeiboLayout = (RelativeLayout) findViewById(R.id.release_trends_layout_toWeibo);
		contentLayout = (RelativeLayout) findViewById(R.id.release_trends_layout_content);
		atLayout = (LinearLayout) findViewById(R.id.release_trends_layout_and);
		faceLayout=findViewById(R.id.release_trends_layout_face);
		
		// toggleSoftInput flips the keyboard state, so a tap on the content area opens the
		// keyboard if it is hidden and hides it if it is shown.
		contentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (faceShown) {
					faceGridView.setVisibility(View.GONE);
					faceShown = false;
				}
				faceButton.setImageResource(R.drawable.selector_btn_face);
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		
		contentEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(faceShown){
					faceGridView.setVisibility(View.GONE);
					faceButton.setImageResource(R.drawable.selector_btn_face);
					faceShown=false;
				}
			}
		});
		// Both plain-post actions allow photos. send_release_my_show differs only in hiding the @
		// button below and in flagging the local trend as MyShow in publishTrend.
		if ("SEND_RELEASE".equals(action)||"send_release_my_show".equals(action)) {
			contentEdit.setHint(getString(R.string.input_release));
			titleText.setText(getString(R.string.send_release));
			transpondLayout.setVisibility(View.GONE);
			cameraLayout.setVisibility(View.VISIBLE);
			albumLayout.setVisibility(View.VISIBLE);
			photosSelectedLayout.setVisibility(View.VISIBLE);
		} else if ("TRANSPOND_RELEASE".equals(action)) {
			contentEdit.setHint(getString(R.string.input_transpond_release));
			titleText.setText(getString(R.string.transpond_release));
			
			cameraLayout.setVisibility(View.GONE);
			albumLayout.setVisibility(View.GONE);
			toWeiboLayout.setVisibility(View.GONE);
			photosSelectedLayout.setVisibility(View.GONE);
			
			if (imageItems != null && imageItems.size() == 0) {
				photosSelectGridView.setVisibility(View.GONE);
			} else {
				photosSelectGridView.setVisibility(View.VISIBLE);
			}

			trend = (TrendData) getIntent().getSerializableExtra("INTENT_EXTRA_TREND");
			trendPosition=getIntent().getIntExtra("INTENT_EXTRA_TREND_POSITION", -1);
			if (trend != null) {
				// The quoted-post preview is shown only when getParent_isdel() returns 0.
				if (trend.getParent_isdel()==0) {
					transpondLayout.setVisibility(View.VISIBLE);
				}
				else {
					transpondLayout.setVisibility(View.GONE);
				}
				// Uses the trend's own pictures, or the parent's pictures if it has none. The
				// value is a comma-separated list and only its first entry becomes the thumbnail,
				// so "a.jpg,b.jpg" shows a.jpg.
				String pic_url=trend.getPic_url();
				if(TextUtils.isEmpty(pic_url)){
					pic_url = trend.getParent_pic_url();
				}
				if(!TextUtils.isEmpty(pic_url)){
					String[]arr=pic_url.split(",");
					if(arr.length>0){
						pic_url=arr[0];
					}
				}
				if(!TextUtils.isEmpty(pic_url)){
					// Shows the fallback drawable first so that something is visible until the
					// loader finishes.
					transUserLogo.setImageResource(R.drawable.img_no_found);
					ImageLoader2.getInstance().displayImage(pic_url,transUserLogo);
				}else{
					transUserLogo.setVisibility(View.GONE);
				}
				// A parent_id of "0" marks the trend as an original, so it is quoted directly.
				// Otherwise the parent is quoted and the edit box is prefilled with "
				// //@user:content", which keeps the repost chain in the new text.
				if(trend.getParent_id().equals("0")||TextUtils.isEmpty(trend.getParent_id())){
					usernameText.setText(trend.getUsername());
					transpondedText.setText(ReplaceAllFace.getreplaceface(ReleaseTrendsActivity.this, trend.getContent()));
				}
				else{
					usernameText.setText(trend.getParentUserName());
					transpondedText.setText(ReplaceAllFace.getreplaceface(ReleaseTrendsActivity.this, trend.getParentContent()));
					contentEdit.setText(" //@" + trend.getUsername() + ":" + trend.getContent());
				}
			} else {
				transpondLayout.setVisibility(View.GONE);
			}
		} else if ("COMMENT_RELEASE".equals(action)) {
			contentEdit.setHint(getString(R.string.input_comment));
			titleText.setText(getString(R.string.comment_release));
			transpondLayout.setVisibility(View.GONE);
			toWeiboLayout.setVisibility(View.GONE);
			cameraLayout.setVisibility(View.GONE);
			albumLayout.setVisibility(View.GONE);
			checkboxLayout.setVisibility(View.VISIBLE);
			photosSelectedLayout.setVisibility(View.GONE);
			
			trend = (TrendData) getIntent().getSerializableExtra("INTENT_EXTRA_TREND");
			trendPosition=getIntent().getIntExtra("INTENT_EXTRA_TREND_POSITION", -1);
			// Falls back to an empty TrendData so the lookups below and later in sendComment have
			// an object to read; weiboId then holds whatever an empty TrendData returns.
			if(trend==null){
				trend=new TrendData();
			}
			weiboId = trend.getW_id();
		} else if ("REPLY_COMMENT".equals(action)) {
			titleText.setText(getString(R.string.reply_comment));
			transpondLayout.setVisibility(View.GONE);
			toWeiboLayout.setVisibility(View.GONE);
			cameraLayout.setVisibility(View.GONE);
			albumLayout.setVisibility(View.GONE);
			checkboxLayout.setVisibility(View.VISIBLE);
			photosSelectedLayout.setVisibility(View.GONE);

			// The reply target comment is read here and is used in the hint and again in
			// sendComment for the prefix and parent_id.
			comment = (Comment) getIntent().getSerializableExtra("INTENT_EXTRA_COMMENT");
			trend = (TrendData) getIntent().getSerializableExtra("INTENT_EXTRA_TREND");
			if(trend==null){
				trend=new TrendData();
			}
			weiboId = trend.getW_id();

			contentEdit.setHint(getString(R.string.reply_comment) + " " + comment.getReply_user_name());
		}
		contentEdit = (MyEditText) findViewById(R.id.release_trends_edittext_content);
		// faceButton is assigned only here. The click listeners above read it only when clicked,
		// which happens after initView has returned.
		faceButton = (ImageView) findViewById(R.id.release_trends_btn_face);
		cameraLayout.setOnClickListener(this);
		albumLayout.setOnClickListener(this);
		atLayout.setOnClickListener(this);
		faceLayout.setOnClickListener(this);
		transpondCheckBox = (CheckBox) findViewById(R.id.comment_checkbox_transpond_to_myelease);
		transpondCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					transpondToMyRelease = 1;
				} else {
					transpondToMyRelease = 0;
				}
			}
		});
		initFaceGrid();
		// Every mode except send_release_my_show shows the @ contact button.
		if(!"send_release_my_show".equals(action)){
			atLayout.setVisibility(View.VISIBLE);
		}
	}
	private LinearLayout checkboxLayout;

	/**
	 * The adapter is built from IFace.mFaceImage, so a grid position indexes both mFaceImage and
	 * mFaceImageStr. Clicking a face inserts that image span with its text code into the edit box.
	 */
	private void initFaceGrid() {
		faceAdapter = new FaceGridAdapter(this, IFace.mFaceImage);
		faceGridView.setAdapter(faceAdapter);
		faceGridView.setVisibility(View.GONE);
		faceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TextDisposeUtils.addImageSpan(ReleaseTrendsActivity.this, contentEdit, IFace.mFaceImage[position], IFace.mFaceImageStr[position]);
			}
		});
	}
	/**
	 * Opening the panel hides the keyboard and shows a keyboard icon. Closing it shows the
	 * keyboard again and sets icon_face_main_color, while the other close paths set
	 * selector_btn_face.
	 */
	public void toggleFacePanel() {
		if (!faceShown) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
			faceGridView.setVisibility(View.VISIBLE);
			faceButton.setImageResource(R.drawable.icon_keyboard);
			faceShown = true;
		} else {
			faceGridView.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(contentEdit, 0);
			faceButton.setImageResource(R.drawable.icon_face_main_color);
			faceShown = false;
		}
	}

	/**
	 * Builds the comment request from the edit box text. For REPLY_COMMENT it adds a fixed prefix
	 * plus "<name>: " ahead of the text, and sets match_userid to the current user and parent_id
	 * to the replied comment's id.
	 */
	private void sendComment() {
		String content = contentEdit.getText().toString();
		String pid = "";
		String rootId = "";
		String match_userid = "";
		String parent_id = "";
		if ("REPLY_COMMENT".equals(action)) {
			content = "\u56DE\u590D " + comment.getReply_user_name() + ": " + content;
			match_userid = userId;
			parent_id = comment.getComment_id();
		}
		// When reposting to my feed, pid is the trend's w_id. rootId is its root_id unless that is
		// empty or "0", in which case w_id is used instead: root_id "0" with w_id "57" gives "57",
		// while root_id "12" gives "12".
		if(transpondToMyRelease==1){
			pid = trend.getW_id();
			if (TextUtils.isEmpty(trend.getRoot_id())) {
				rootId = trend.getW_id();
			} else if (trend.getRoot_id().equals("0")) {
				rootId = trend.getW_id();
			} else {
				rootId = trend.getRoot_id();
			}
		}
		
		// transpondToMyRelease is sent as "0" or "1".
		HashMap<String, String> map = RequestParams.weiboCommentParams(weiboId, pid, rootId,entId,
				userId, content, match_userid, parent_id,""+transpondToMyRelease);

		HttpClient.sendRequest(this, Configuration.HTTP_HOST+"weibo/comment", map, new ResponseCallback() {
			
			@Override
			public void onResponseSuccess(String result) {
				handleCommentResponse(result);
			}
			
			@Override
			public void onResponseFail(String error) {
			}
		});
		
	}

	/**
	 * Ignores a null response. Otherwise it decrypts the response into JSON and treats status code
	 * 0 as success. Both outcomes toast through messageHandler and finish the screen.
	 */
	protected void handleCommentResponse(String jsonStr){
		if( jsonStr!=null ){
			JSONObject jsonObject = DecryptionUtils.transtoObject(jsonStr);
			JSONStatus jsonstatus = JsonUtils.getStatus(jsonObject);
			JsonUtils.getBIZOBJ_JSONObject(jsonObject);

			if(jsonstatus.getStatus_code() == 0){
				Message msg = new Message();
				msg.what = 0;
				msg.obj = getString(R.string.send_comment_success);
				messageHandler.sendMessage(msg);
				// On success it tells comment lists to reload, then returns the trend with its
				// comment_count increased by one, together with trendPosition, under result code
				// 1, so the caller can update that row in place.
				sendBroadcast(new Intent("REFRESH_COMMENT_LIST"));
				
				Intent intent = new Intent();
				trend.setComment_count(trend.getComment_count() + 1);
				intent.putExtra("INTENT_EXTRA_TREND", trend);
				intent.putExtra("INTENT_EXTRA_TREND_POSITION", trendPosition);
				setResult(1, intent);
			}else{
				Message msg = new Message();
				msg.what = 0;
				msg.obj = jsonstatus.getError_msg();
				messageHandler.sendMessage(msg);
			}
			finish();
		}
	}

	/**
	 * Messages with what == 0 carry a toast string. Handling one also dismisses the submit
	 * progress dialog.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {// 发评论的信息
				progressDialog.dismiss();
				Toast.makeText(ReleaseTrendsActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:// 拍照
			if (resultCode != 0) {
				// The camera case does not require data, because addCameraPhoto locates the
				// captured file on disk rather than reading the intent.
				handlePickResult(data, requestCode);
			}
			break;
		case 1:// 从相册中选择
			if(resultCode != 0){
				if (data != null) {
					handlePickResult(data, requestCode);
				}
			}
			break;
		case 2:// 选择联系人
			if (data != null) {
				ArrayList<ComStaff> arrayList = (ArrayList<ComStaff>) data.getSerializableExtra("SELECT_AND_LIST");
				// Turns the picked contacts into one string of mentions: staff A and B become "@A
				// @B ", which is inserted at the cursor.
				StringBuffer sb=new StringBuffer("");
				for(ComStaff con:arrayList){
					sb.append("@"+con.getUsername()+" ");
				}
				TextDisposeUtils.addAT(ReleaseTrendsActivity.this, contentEdit, sb.toString());
			}
			break;
		case 3:
			if (resultCode != 0) {
				if (data != null) {
					handlePickResult(data, requestCode);
				}
			}
			break;
		}

	}

	/**
	 * Routes pick results by request code and catches only OutOfMemoryError, which is logged while
	 * the photo list is left as it was.
	 */
	private void handlePickResult(Intent data, int requestCode) {
		try {
			switch(requestCode){
			case 0:
				handleCamara(data);
				break;
			case 1:
				handleAlbum(data);
				break;
			case 3:
				handlePhotoBrowse(data);
			}
		} catch (OutOfMemoryError e) {
			LogUtils.d(logTag, "pickPhoto OutOfMemoryError" + e.getMessage());
		}
	}

	/**
	 *   处理从摄像机得到的文件
	 */
	private void handleCamara(Intent data){
			addCameraPhoto(data);
	}
	
	/**
	 * 从相册中选择
	 */
	private void handleAlbum(Intent data){
		// The local list shadows the field of the same name. replacePhotos then copies it into the
		// field.
		ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("PHOTOS_LIST");
			replacePhotos(imageItems);//重新替换图片
	}
	
	/**
	 * The browser returns the whole remaining list, for example after deletions. That list
	 * replaces imageItems, the placeholder is added back if room remains, and the grid refresh is
	 * queued on refreshHandler.
	 */
	private void handlePhotoBrowse(Intent data){
		ArrayList<ImageItem> listFromBrowse= (ArrayList<ImageItem>) data.getSerializableExtra("PHOTOS_LIST");
		if(listFromBrowse!=null){
			imageItems.clear();
			imageItems.addAll(listFromBrowse);
			if (imageItems.size() < Configuration.IMAGE_SEND_TOTAL_NUM) {
				addAddItem();
			}
			refreshHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Drops the placeholder first so the new photo lands after the existing ones, then adds the
	 * placeholder back if below IMAGE_SEND_TOTAL_NUM. For example, [p1, p2, add] becomes [p1, p2,
	 * p3, add]. The EXIF rotation is stored with the path.
	 */
	private void addCameraPhoto(Intent data){
		removeAddItem();
		File file=ImageUtils.getLastCameraPhoto(Configuration.upload_pic_dir);
		ImageItem imageItem = new ImageItem();
		String path=file.getAbsolutePath();
		int orientation=ImageUtils.readPictureDegree(path);
		imageItem.imagePath = path;
		imageItem.orientation=orientation;
		imageItems.add(imageItem);
		if (imageItems.size() < Configuration.IMAGE_SEND_TOTAL_NUM) {
			addAddItem();
		}
		refreshPhotoGrid();
		if(uploadBitmaps.size()>0){
			EETOPINApplication.getInstance().setUploadBitmaps(uploadBitmaps);
		}
	}
	
	
	/**
	 * A null list is ignored. Otherwise the album's full selection replaces the current photos and
	 * uploadBitmaps is emptied.
	 */
	private void replacePhotos(ArrayList<ImageItem> imgItems){
		if(imgItems!=null){
			uploadBitmaps.clear();
			imageItems.clear();
			imageItems.addAll(imgItems);
			if (imageItems.size() < Configuration.IMAGE_SEND_TOTAL_NUM) {
				addAddItem();
			}
			refreshPhotoGrid();
			if(uploadBitmaps.size()>0){
				EETOPINApplication.getInstance().setUploadBitmaps(uploadBitmaps);
			}
		}
	}


	/**
	 * 最后添加一项用来选择图片
	 */
	private void addAddItem() {
		// The placeholder has only a drawable and isAdd set. It must stay last, because
		// removeAddItem, onClick, openAlbum and submit inspect only the last element.
		ImageItem itemAdd = new ImageItem();
		itemAdd.imageRes = R.drawable.icon_add_photo;
		itemAdd.isAdd = true;
		imageItems.add(itemAdd);
	}
	
	/**
	 * Removes the last element only if it is the placeholder. An empty list or a list ending in a
	 * real photo is left unchanged.
	 */
	private void removeAddItem(){
		int size=imageItems.size();
		if(size>0){
			if(imageItems.get(size-1).isAdd){
				imageItems.remove(size-1);
			}
		}
	}

	/**
	 * click事件
	 */
	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.release_trends_layout_camera:
			PermissionUtils.checkMultiplePermissions(this, permissions, new PermissionUtils.OnPermissionListener() {

				@Override
				public void onPermissionGranted() {
					// Counts real photos by excluding a trailing placeholder, then checks against
					// a fixed 9. For example, [p1..p8, add] counts 8 and opens the camera, while
					// nine real photos show the limit toast.
					int currentCount = imageItems.size();
					if (currentCount > 0 && imageItems.get(currentCount - 1).isAdd) {
						currentCount -= 1;
					}
					if (currentCount < 9) {
						openCamera();
					} else {
						Toast.makeText(ReleaseTrendsActivity.this, R.string.limit_nine_pictures, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onPermissionDenied(String... permission) {
					showPermissionDialog(101);
				}

				@Override
				public void alwaysDenied(String... permission) {
					// On this first check a permanent denial requests the permissions again. In
					// onRequestPermissionsResult the same case sends the user to the app settings
					// instead.
					PermissionUtils.requestMultiplePermissions(ReleaseTrendsActivity.this, permissions, 101);
				}
			});
			break;
		case R.id.release_trends_layout_album:
			PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.OnPermissionListener() {
				@Override
				public void onPermissionGranted() {
					openAlbum();
				}

				@Override
				public void onPermissionDenied(String... permission) {
					showPermissionDialog(102);
				}

				@Override
				public void alwaysDenied(String... permission) {
					PermissionUtils.requestPermission(ReleaseTrendsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 102);
				}
			});
			break;
		case R.id.release_trends_layout_and:
			Intent intent = new Intent(this, SubContactsActivity.class);
			intent.setAction("ACTION_SELECT_CONTACT");
			startActivityForResult(intent, 2);
			break;
		case R.id.release_trends_layout_face:
			toggleFacePanel();
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		int mCurrentOrientation = getResources().getConfiguration().orientation;
		if (mCurrentOrientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {

		}
		else if (mCurrentOrientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) {
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (faceShown) {
				faceGridView.setVisibility(View.GONE);
				faceButton.setImageResource(R.drawable.selector_btn_face);
				faceShown=false;
			} else {
				AppUtils.clearPic(Configuration.upload_pic_dir);
				finish();
			}
		}
		return false;
	}


	/**
	 * Refuses text that is empty or only whitespace. It removes the placeholder before routing so
	 * that it is not sent in PHOTOS_LIST or added to the local trend.
	 */
	private void submit() {
		String content = contentEdit.getText() == null ? "" : contentEdit.getText().toString();
		if (TextUtils.isEmpty(content.trim())) {
			Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		removeAddItem();
		if("COMMENT_RELEASE".equals(action)){
			sendComment();
		}else if("REPLY_COMMENT".equals(action)){
			sendComment();
		}else{
			publishTrend(content, null);
		}
	}
	
	/**
	 * submit always passes null for groupId, so the group id branch is skipped on that path.
	 */
	private void publishTrend(String content, String groupId) {

		// Carries the text, mode, list position and photos (placeholder already removed) to
		// whichever component handles ACTION_UPLOAD_NEW_RELEASE.
		Intent intent = new Intent("ACTION_UPLOAD_NEW_RELEASE");
		intent.putExtra("content", content);
		intent.putExtra("action", action);
		intent.putExtra("INTENT_EXTRA_TREND_POSITION", trendPosition);
		intent.putExtra("PHOTOS_LIST", imageItems);
		// The loading overlay shown here is hidden in refreshReceiver when the success or failure
		// broadcast arrives.
		EETOPINApplication.getInstance().showLoadingOptions(this, true, true);

		if ("SEND_RELEASE".equals(action)||"send_release_my_show".equals(action)) {
			TrendData trend = new TrendData();
			if("send_release_my_show".equals(action)){
				trend.setMyShow(true);
			}
			// The local id is the current time in milliseconds as text. It also serves as the
			// uploadMap key, which ties the pending bitmaps to this trend entry.
			trend.setW_id(System.currentTimeMillis()+"");
			trend.setStatus(1);
			if (!TextUtils.isEmpty(groupId)) {
				trend.setG_id(groupId);
			}
			trend.getLocalPicPathList().addAll(imageItems);
			// Entity type is "4" when photos are attached and "1" for text only.
			if(imageItems.size()>0){
				trend.setEntity_type("4");
			}else{
				trend.setEntity_type("1");
			}
			trend.setAvtar_path(avatarPath);
			trend.setEnt_id(entId);
			trend.setUser_id(userId);
			trend.setUsername(userName);
			trend.setParent_id("0");
			trend.setContent(content);
			EETOPINApplication.getInstance().getTrendList().add(trend);
			if(uploadBitmaps.size()>0){
				EETOPINApplication.getInstance().getUploadMap().put(trend.getW_id(), uploadBitmaps);
			}
			this.sendBroadcast(intent);
			EETOPINApplication.getInstance().isNeedsRefresh();
		} else if ("TRANSPOND_RELEASE".equals(action)) {
			// A repost sends the original trend under "trend" and adds no local entry to the trend
			// list.
			intent.putExtra("trend", trend);
			this.sendBroadcast(intent);
		}
	}

	private AdapterView.OnItemClickListener photoClickListener  = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int currentPosition = position;
			// Clamps taps past the end of the list to its last index.
			if(position>=imageItems.size()){
				currentPosition=imageItems.size()-1;
			}
			// A tap on the placeholder opens the camera/album chooser. A tap on a real photo opens
			// the browser at that photo's index.
			if (imageItems.get(currentPosition).isAdd) {
				showPickDialog();
			} else {
				// The placeholder is left out of the list that goes to the browser so ALBUM_POSITION
				// indexes real photos; handlePhotoBrowse adds it back.
				ArrayList<ImageItem> list = new ArrayList<ImageItem>(imageItems);
				if (list.get(list.size() - 1).isAdd) {
					list.remove(list.size() - 1);
				}
				Intent intent=new Intent(ReleaseTrendsActivity.this,PhotosBrowseActivity.class);
				intent.putExtra("PHOTOS_HAS_SELECTED", list);
				intent.putExtra("ALBUM_POSITION", currentPosition);
				startActivityForResult(intent, 3);
			}
		}
	};
	
	/**
	 * A list holding only the placeholder is emptied, so the grid shows no tiles when there are no
	 * photos. The adapter receives the same list object.
	 */
	private void refreshPhotoGrid(){
		photosSelectGridView.setVisibility(View.VISIBLE);
		if (imageItems != null && imageItems.size() == 1 && imageItems.get(0).isAdd) {
			imageItems.clear();
		}
		photoAdapter.setData(imageItems);
		oneKeyGridView.setVisibility(View.GONE);
	}
	
	private void openCamera(){
		int size= uploadBitmaps.size();
		boolean overSize=false;
		if(size==Configuration.IMAGE_SEND_TOTAL_NUM&&!uploadBitmaps.get(size-1).isAdd()){
			overSize=true;
			Toast.makeText(ReleaseTrendsActivity.this, "最多只能上传"+Configuration.IMAGE_SEND_TOTAL_NUM+"张图片", Toast.LENGTH_SHORT).show();
		}
		if(!overSize){
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("return-data", true);
			
			
			File fileDir = new File(Configuration.upload_pic_dir);
			long currentTime = System.currentTimeMillis();
			File imageFile = new File(Configuration.upload_pic_dir + "camera_temp_" + currentTime + ".jpg");
			imageFile.setLastModified(currentTime);
			// The directory is created if missing before the camera app writes into it.
			if(!fileDir.exists()){
				fileDir.mkdirs();
			}
			// Android 7.0 起需通过 FileProvider 提供 content:// URI
			Uri uri;
			if(Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.N) {
				 uri = FileProvider.getUriForFile(ReleaseTrendsActivity.this, "com.cn.tc.client.eetopin.fileprovider", imageFile);
			}else{
				 uri = Uri.fromFile(imageFile);
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, 0);
		}
	}
	
	private AlbumHelper albumHelper;

	/**
	 * Passes only the real photos, without the placeholder, along with their count, so the album
	 * screen starts from the current selection. Its result under code 1 replaces the whole list.
	 */
	private void openAlbum() {
		ArrayList<ImageItem> list=new ArrayList<ImageItem>();
		int rawSize = imageItems.size();
		if (rawSize > 0 && imageItems.get(rawSize - 1).isAdd) {
			list.addAll(imageItems.subList(0,rawSize-1));
		}else{
			list.addAll(imageItems);
		}
		
			Intent intent = new Intent(this, AlbumSelectActivity.class);
			intent.putExtra("PHOTOS_HAS_SELECTED_FROM_CAMEAR",list.size());
			intent.putExtra("PHOTOS_HAS_SELECTED", list);
			startActivityForResult(intent, 1);
	}
	
	/**
	 * Choice 0 runs the camera permission check before opening the camera, choice 1 opens the
	 * album directly, and choice 2 only dismisses.
	 */
	private void showPickDialog() {
		final String[] items = { "拍照", "相册", "取消" };
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle("选择操作");
		b.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					PermissionUtils.checkMultiplePermissions(ReleaseTrendsActivity.this, permissions, new PermissionUtils.OnPermissionListener() {

						@Override
						public void onPermissionGranted() {
							openCamera();
						}

						@Override
						public void onPermissionDenied(String... permission) {
							showPermissionDialog(101);
						}

						@Override
						public void alwaysDenied(String... permission) {
							PermissionUtils.requestMultiplePermissions(ReleaseTrendsActivity.this, permissions, 101);
						}
					});
					break;
				case 1:
					openAlbum();
					break;
				case 2:
					dialog.dismiss();
					break;
				}
			}
		});
		b.show();
	}

	/**
	 * Lets handlePhotoBrowse defer the grid refresh to a later message loop pass.
	 */
	Handler refreshHandler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			refreshPhotoGrid();
		}
	};

	// 申请权限前的说明对话框
	private void showPermissionDialog(final int code){
		String notice = getResources().getString(R.string.permission_notice);
		String message = null;
		if (code == 101) {
			message = String.format(notice,"相机和存储");
		}else if(code == 102){
			message = String.format(notice,"存储");
		}

		if (!org.apache.http.util.TextUtils.isEmpty(message)) {
			new AlertDialog.Builder(this)
					.setTitle("权限申请")
					.setMessage(message)
					.setPositiveButton(R.string.permisson_confirm, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							if (code == 101) {
								PermissionUtils.requestMultiplePermissions(ReleaseTrendsActivity.this, permissions, 101);
							}else if (code == 102){
								PermissionUtils.requestPermission(ReleaseTrendsActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE,102);
							}
						}
					})
					.setNegativeButton(R.string.cancel, null)
					.show();
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 101) {
			PermissionUtils.onRequestMultiplePermissionsResult(this, this.permissions, new PermissionUtils.OnPermissionListener() {

				@Override
				public void onPermissionGranted() {
					int currentCount = imageItems.size();
					if (currentCount > 0 && imageItems.get(currentCount - 1).isAdd) {
						currentCount -= 1;
					}
					if (currentCount < 9) {
						openCamera();
					} else {
						Toast.makeText(ReleaseTrendsActivity.this, R.string.limit_nine_pictures, Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onPermissionDenied(String... permission) {
					showPermissionDialog(101);
				}

				@Override
				public void alwaysDenied(String... permission) {
					PermissionUtils.goToAppSetting(ReleaseTrendsActivity.this, "相机和存储");
				}
			});
		}else if(requestCode == 102){
			PermissionUtils.onRequestPermissionResult(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, grantResults, new PermissionUtils.OnPermissionListener() {
				@Override
				public void onPermissionGranted() {
					openAlbum();
				}

				@Override
				public void onPermissionDenied(String... permission) {
					showPermissionDialog(102);
				}

				@Override
				public void alwaysDenied(String... permission) {
					PermissionUtils.goToAppSetting(ReleaseTrendsActivity.this, "存储");
				}
			});
		}
	}
}
