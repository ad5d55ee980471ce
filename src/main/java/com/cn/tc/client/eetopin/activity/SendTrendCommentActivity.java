/*
 * Composes a comment or a reply on a trend and returns its text to the caller. The user types
 * text, inserts faces from a grid, and adds @-mentions picked in SubContactsActivity. They can
 * also attach a photo from the camera or album, which is previewed and kept in imagePath and
 * imageItems. Request codes tie each launch to onActivityResult: 0 is the camera, 1 the album, 2
 * the contacts. Sending returns result code 22 with the text and, for a reply, the replied
 * comment's uid.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Context;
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

import androidx.core.content.FileProvider;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.FaceGridAdapter;
import com.cn.tc.client.eetopin.custom.StatusBarHelper;
import com.cn.tc.client.eetopin.entity.ComStaff;
import com.cn.tc.client.eetopin.entity.IFace;
import com.cn.tc.client.eetopin.entity.ImageItem;
import com.cn.tc.client.eetopin.entity.TrendComment;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.ImageUtils;
import com.cn.tc.client.eetopin.utils.TextDisposeUtils;
import com.mellanix.base.utils.Configuration;

import java.io.File;
import java.util.ArrayList;

public class SendTrendCommentActivity extends BaseActivity implements View.OnClickListener{
    private String logTag = "SendCommentActivity====";
    private View  cancelLayout;
    private LinearLayout moreLayout;
    private GridView faceGrid;
    private ImageView moreIcon;
    private ImageView faceIcon;
    private ImageView keyboardIcon;
    private TextView  sendIcon;
    private EditText contentEdit;
    private ImageView atButton;
    private ImageView cameraButton;
    private ImageView albumButton;
    private ImageView previewImage;
    private SharedPrefs prefs;
    private String userId;
    private String userName;
    private FaceGridAdapter faceAdapter;
    /**
     * Toggle flags for the more panel and the face grid; a click on each icon flips its flag
     * together with the panel's visibility.
     */
    private boolean moreShown;
    private boolean faceShown;
    /**
     * Holds at most one picked image, because both result handlers clear it before adding.
     */
    private ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
    /**
     * An empty string means no image has been picked; the more icon reloads the preview only when
     * a path is set.
     */
    private String imagePath = "";
    private TrendComment comment;
    int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// ADJUST_RESIZE shrinks the window above the soft keyboard, so the input bar is not
    	// covered.
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    	
        setContentView(R.layout.send_trendcomment_layout);
        StatusBarHelper.init(this);
        initView();
        // initData and initFaceGrid use views that initView finds, so that call has to come first.
        initData();
        initFaceGrid();
       
    }
    private void initFaceGrid(){
    	// The adapter and the click handler use one position to index both mFaceImage and
    	// mFaceImageStr, so the two arrays must stay in step. A click passes the picture and its
    	// matching string at that index to TextDisposeUtils.addImageSpan.
    	faceAdapter = new FaceGridAdapter(this, IFace.mFaceImage);
    	faceGrid.setAdapter(faceAdapter);
    	faceGrid.setVisibility(View.GONE);
    	//点击表情事件
    	faceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			TextDisposeUtils.addImageSpan(SendTrendCommentActivity.this, contentEdit,
    					IFace.mFaceImage[position], IFace.mFaceImageStr[position]);
    		}
    	});
    }
    private void showKeyboard(EditText v) {
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.showSoftInput(v, 0);
    }
    private void initData(){
    	prefs = EETOPINApplication.sharedPrefs;
        // Both values fall back to "0" when nothing is stored.
        userId = prefs.getString("userId","0");
        userName = prefs.getString("name", "0");
        // A TrendComment extra marks this screen as a reply: its user goes into the hint, and its
        // uid goes into the result. position defaults to -1 when absent.
        comment = (TrendComment) getIntent().getSerializableExtra("TrendComment");
        position = getIntent().getIntExtra("position", -1);
        if (comment != null) {
			contentEdit.setHint("回复 " + comment.getComment_user());
		}
    }
    private void initView(){
    	cancelLayout = findViewById(R.id.send_comment_cancle_layout);
        moreLayout = (LinearLayout) findViewById(R.id.send_comment_layout_more);
        faceGrid= (GridView) findViewById(R.id.release_trends_gridview_face);
        moreIcon = (ImageView) findViewById(R.id.send_comment_layout_more_icon);
    	faceIcon = (ImageView) findViewById(R.id.send_comment_layout_face_icon);
    	keyboardIcon = (ImageView) findViewById(R.id.send_comment_layout_keyboard_icon);
    	sendIcon = (TextView) findViewById(R.id.send_comment_layout_send_icon);
    	atButton = (ImageView) findViewById(R.id.send_comment_layout_at_btn);
        cameraButton = (ImageView) findViewById(R.id.send_comment_layout_camera_btn);
        albumButton= (ImageView) findViewById(R.id.send_comment_layout_ablum_btn);
        previewImage = (ImageView) findViewById(R.id.send_comment_layout_imageView);
        contentEdit = (EditText) findViewById(R.id.send_comment_layout_edittext);
        
        cancelLayout.setOnClickListener(this);
    	moreIcon.setOnClickListener(this);
    	faceIcon.setOnClickListener(this);
    	sendIcon.setOnClickListener(this);
    	atButton.setOnClickListener(this);
    	cameraButton.setOnClickListener(this);
    	albumButton.setOnClickListener(this);
        contentEdit.setOnClickListener(this);
    }
    private void hideKeyboard(EditText v) {
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.send_comment_cancle_layout:
			finish();
			break;
		case R.id.send_comment_layout_more_icon:
			// The more icon hides the faces and the keyboard, toggles the panel, and reloads the
			// preview. The reload passes 300, where the pick handlers pass 200.
			faceGrid.setVisibility(View.GONE);
			hideKeyboard(contentEdit);
			if (!moreShown) {
				moreLayout.setVisibility(View.VISIBLE);
				moreShown = true;
			} else {
				moreLayout.setVisibility(View.GONE);
				moreShown = false;
			}
			if (!TextUtils.isEmpty(imagePath)) {
				Bitmap bitmap = ImageUtils.getBigImageAfterTransformed(imagePath , 300);
				previewImage.setImageBitmap(bitmap);
			}
			break;
		case R.id.send_comment_layout_face_icon:
			// The face icon swaps the face grid with the keyboard: showing the grid hides the
			// keyboard, and hiding the grid brings the keyboard back.
			moreLayout.setVisibility(View.GONE);
			if (!faceShown) {
				faceGrid.setVisibility(View.VISIBLE);
				faceShown = true;
				//隐藏键盘
				hideKeyboard(contentEdit);
			} else {
				faceGrid.setVisibility(View.GONE);
				showKeyboard(contentEdit);
				faceShown = false;
			}
			break;
		case R.id.send_comment_layout_send_icon:
			sendComment();
			break;
		case R.id.send_comment_layout_at_btn:
			Intent siereaIntent = new Intent(this, SubContactsActivity.class);
			siereaIntent.setAction("ACTION_SELECT_CONTACT");
			// Request code 2 is read in onActivityResult to build the @-mentions.
			startActivityForResult(siereaIntent, 2);
			break;
		case R.id.send_comment_layout_camera_btn:
			openCamera();
			break;
		case R.id.send_comment_layout_ablum_btn:
			openAlbum();
			break;
		case R.id.send_comment_layout_edittext:
			moreLayout.setVisibility(View.GONE);
			faceGrid.setVisibility(View.GONE);
		    break;	
		default:
			break;
		}
	}
	private void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra("return-data", true);
		
		String path = Configuration.upload_pic_dir_comment;
    	File file = new File(path);
    	long time = System.currentTimeMillis();
    	// The name carries the current time, so each shot gets its own file. handleCameraResult
    	// later finds the photo by scanning this directory, not by this name.
    	File file2 = new File(path + "camera_temp_" + time + ".jpg");
    	file2.setLastModified(time);
    	if (!file.exists()) {
			file.mkdirs(); 
		}
    	
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    		Uri contentUri = FileProvider.getUriForFile(this, "com.cn.tc.client.eetopin.fileprovider", file2);
    		intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
    	} else {
    		Uri path2 = Uri.fromFile(file2);
    		intent.putExtra(MediaStore.EXTRA_OUTPUT, path2);
    	}
		startActivityForResult(intent, 0);
	}
	private void openAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startActivityForResult(intent, 1);
	}
	private void handleImageResult(Intent intent, int requestCode){
		// Decoding a large photo can run out of memory; the error is caught and logged so the
		// screen stays open.
		switch (requestCode) {
		case 0:
			try {
				handleCameraResult(intent);
			} catch (OutOfMemoryError e) {
				Log.d(logTag, "pickPhoto OutOfMemoryError" + e.getMessage());
			}
			break;
		case 1:
			// The camera case goes on with a null intent because its photo is read from disk. An
			// album pick needs the intent's URI or extras.
			if (intent == null) {
				return;
			}
			try {
				handleAlbumResult(intent);
			} catch (OutOfMemoryError e) {
				Log.d(logTag, "pickPhoto OutOfMemoryError" + e.getMessage());
			}
			break;
    	}
	}
	
	private void handleAlbumResult(Intent intent) {
		// The picked URI is resolved to a file path. Without a URI, a bitmap in the "data" extra
		// is saved to the media store to get a URI, which is then resolved the same way.
		Uri selectedImage = intent.getData();
		if(selectedImage != null){
			imagePath = AppUtils.getImageUrl(this, selectedImage);
			imageItems.clear();
			ImageItem singleImage = new ImageItem();
			singleImage.imagePath = imagePath;
    		imageItems.add(singleImage);
			//显示预览图片
			Bitmap bitmap = ImageUtils.getBigImageAfterTransformed(imagePath , 200);
			previewImage.setImageBitmap(bitmap);
		}else{
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return;
			}
			
            Bitmap bitmap = (Bitmap) bundle.getParcelable("data");
            if (bitmap!=null) {
            	// insertImage writes the bitmap into the device's image store and returns its
            	// content URI as a string.
            	String imagePathString = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null,null);
    			imagePath = AppUtils.getImageUrl(this, Uri.parse(imagePathString));
    			imageItems.clear();
    			ImageItem singleImage = new ImageItem();
    			singleImage.imagePath = imagePath;
        		imageItems.add(singleImage);
    			//显示预览图片
    			Bitmap bitmap2 = ImageUtils.getBigImageAfterTransformed(imagePath , 200);
    			previewImage.setImageBitmap(bitmap2);
			}
            
            
		}
	}
    /**
     * Takes the newest photo in the comment upload directory as the one just shot. Its angle from
     * readPictureDegree is stored with it as orientation.
     */
    private void handleCameraResult(Intent intent) {
		//选择拍摄取照片
		File file = ImageUtils.getLastCameraPhoto(Configuration.upload_pic_dir_comment);
		ImageItem singleItem = new ImageItem();
		imagePath = file.getAbsolutePath();
		int angle = ImageUtils.readPictureDegree(imagePath);
		singleItem.imagePath = imagePath;
		singleItem.orientation = angle;
		
		Bitmap bitmap = ImageUtils.getBigImageAfterTransformed(imagePath , 200);
		previewImage.setImageBitmap(bitmap);
		imageItems.clear();
		imageItems.add(singleItem);
		
    }
    private void sendComment(){
    	
    	// The text is trimmed, so input of only spaces counts as empty: a toast is shown and the
    	// screen stays open.
    	String content = contentEdit.getText().toString().trim();
    	if(content == null || TextUtils.isEmpty(content)){
    		Toast.makeText(SendTrendCommentActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
    	} else {
    		Intent intent = new Intent();
    		intent.putExtra("content", content);
    		if (comment != null) {
				intent.putExtra("commentUid", comment.getComment_uid());
			}
    		// Result code 22 always carries "content"; "commentUid" is added only when replying.
    		setResult(22, intent);
    		finish();
    	}
    }
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	 {
	            super.onActivityResult(requestCode, resultCode, intent);
		        switch (requestCode)
		        {
		            case 0:
		                // A cancelled camera or album launch leaves the current image and preview
		                // as they were.
		                if (resultCode == RESULT_CANCELED)
		                {
		                    break;
		                }
		 
		                handleImageResult(intent, 0);
		              
		                break;
		            case 1:
		                if (resultCode == RESULT_CANCELED)
		                {
		                    break;
		                }
		                handleImageResult(intent, 1);
		               
		                break;
		            case 2:
		            	// Each selected contact becomes "@" plus its username plus a space, so two
		            	// picks named x and y give "@x @y ", which goes to TextDisposeUtils.addAT.
		            	// The result code is not checked; only a null intent is skipped. This case
		            	// falls through into default, which only breaks.
		            	if (intent != null) {
		            		StringBuffer value = new StringBuffer("");
		            		@SuppressWarnings("unchecked")
		            		ArrayList<ComStaff> target = (ArrayList<ComStaff>)intent.getSerializableExtra("SELECT_AND_LIST");
		            		for (ComStaff comStaff : target) {
		            			value.append("@");
		            			value.append(comStaff.getUsername());
		            			value.append(" ");
		            		}
		            		TextDisposeUtils.addAT(this, contentEdit, value.toString());
		            	}
		            default:
		                break;
		        }     
		    }
}
