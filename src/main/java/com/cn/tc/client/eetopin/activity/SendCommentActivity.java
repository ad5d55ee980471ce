/*
 * Composes a comment on a trend or topic, or a reply to an existing comment, with emoji, @mentions
 * and at most one attached picture. The context arrives as serializable intent extras read in
 * initData. Camera and album results come back through onActivityResult with request codes 0 and
 * 1, and chosen contacts with code 2, while runtime permissions use codes 101 (camera and storage)
 * and 102 (storage). Sending builds a Comment locally, returns it to the caller with result code
 * 22, broadcasts ACTION_SEND_COMMENT and finishes; no network request is made here. The more panel
 * and the emoji grid each hide the other when shown.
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
import com.cn.tc.client.eetopin.entity.Comment;
import com.cn.tc.client.eetopin.entity.IFace;
import com.cn.tc.client.eetopin.entity.ImageItem;
import com.cn.tc.client.eetopin.entity.Topic;
import com.cn.tc.client.eetopin.entity.TrendData;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.ImageUtils;
import com.cn.tc.client.eetopin.utils.PermissionUtils;
import com.cn.tc.client.eetopin.utils.TextDisposeUtils;
import com.mellanix.base.utils.Configuration;

import java.io.File;
import java.util.ArrayList;

public class SendCommentActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout cancelLayout;
    private LinearLayout moreLayout;
    private GridView faceGridView;

    private EditText commentEditText;

    private ImageView
            moreIcon, faceIcon, keyboardIcon,
            atIcon, cameraIcon, albumIcon, previewImageView;

    private TextView sendIcon;
    private FaceGridAdapter faceAdapter;
    /**
     * Flipped only by the more icon and face icon handlers respectively.
     */
    private boolean moreShown;
    private boolean faceShown;

    /**
     * replyComment, when present, takes precedence and turns the send into a reply; otherwise
     * trendData is preferred over topic for a new comment.
     */
    private TrendData trendData;
    private Comment replyComment;
    private Topic topic;

    private SharedPrefs appConfig;
    private String userId;
    private String entId;
    private String companyUserName;

    /**
     * Holds zero or one picture, because each camera or album result clears it before adding. It
     * becomes the comment's picture list.
     */
    private ArrayList<ImageItem> imageItems;
    /**
     * Path of the last picked image, used to re-render the preview when the more panel is toggled;
     * empty means nothing has been picked.
     */
    private String imagePath = "";

    /**
     * Requested together for the camera; the album needs only WRITE_EXTERNAL_STORAGE.
     */
    private final String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    private String logTag = "SendCommentActivity====";

    /**
     * Caller-supplied list index, -1 when absent, echoed back unchanged in the result.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE makes the layout shrink above the soft keyboard so the input bar stays
        // visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.send_comment_layout);
        StatusBarHelper.setStatusBar(this);
        // initView has to run before initData, which sets a hint on commentEditText, and before
        // initFaceGrid, which configures faceGridView.
        initView();
        initData();
        initFaceGrid();
    }

    private void initData() {
        imageItems = new ArrayList<>();
        appConfig = EETOPINApplication.sharedPrefs;
        // "0" is used when an id was never stored, and companyUserName falls back to the plain
        // name.
        userId = appConfig.getString("userId", "0");
        entId = appConfig.getString("ent_id", "0");
        String name = appConfig.getString("name", "");
        companyUserName = appConfig.getString("companyUserName", name);

        trendData = (TrendData) getIntent().getSerializableExtra("PARAMS_TREND_DATA_FOR_COMMENT");
        topic = (Topic) getIntent().getSerializableExtra("PARAMS_TOPIC_DATA_FOR_COMMENT");
        if (getIntent().getSerializableExtra("PARAMS_TREND_DATA_FOR_COMMENT") == null) {
            getIntent().getSerializableExtra("PARAMS_TOPIC_DATA_FOR_COMMENT");
        }
        replyComment = (Comment) getIntent().getSerializableExtra("PARAMS_COMMENT_FOR_COMMENT");
        position = getIntent().getIntExtra("position", -1);
        if (replyComment != null) {
            // The hint matches the "回复 " prefix that submitComment adds to a reply's content.
            commentEditText.setHint("回复 " + replyComment.getReply_user_name());
        }
    }

    private void initView() {

        cancelLayout = (LinearLayout) findViewById(R.id.send_comment_cancle_layout);
        moreLayout = (LinearLayout) findViewById(R.id.send_comment_layout_more);
        faceGridView = (GridView) findViewById(R.id.release_trends_gridview_face);


        moreIcon = (ImageView) findViewById(R.id.send_comment_layout_more_icon);
        faceIcon = (ImageView) findViewById(R.id.send_comment_layout_face_icon);
        keyboardIcon = (ImageView) findViewById(R.id.send_comment_layout_keyboard_icon);

        sendIcon = (TextView) findViewById(R.id.send_comment_layout_send_icon);

        atIcon = (ImageView) findViewById(R.id.send_comment_layout_at_btn);
        cameraIcon = (ImageView) findViewById(R.id.send_comment_layout_camera_btn);
        albumIcon = (ImageView) findViewById(R.id.send_comment_layout_ablum_btn);

        previewImageView = (ImageView) findViewById(R.id.send_comment_layout_imageView);

        commentEditText = (EditText) findViewById(R.id.send_comment_layout_edittext);

        cancelLayout.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        faceIcon.setOnClickListener(this);
        sendIcon.setOnClickListener(this);
        atIcon.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);
        albumIcon.setOnClickListener(this);
        commentEditText.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent param) {
        super.onActivityResult(requestCode, resultCode, param);
        // Codes 0 and 1 come from openCamera and openAlbum, and 2 from the contacts picker started
        // by the @ button.
        switch (requestCode) {

            case 0:
                // A cancelled capture or pick leaves the current picture unchanged.
                if (resultCode != Activity.RESULT_CANCELED) {
                    handlePickResult(param, requestCode);
                }
                break;
            case 1:
                if (resultCode != Activity.RESULT_CANCELED) {
                    handlePickResult(param, requestCode);
                }
                break;
            case 2:
                // Returning from the contacts picker without data adds nothing.
                if (param == null) {
                    return;
                }
                ArrayList<ComStaff> list = (ArrayList<ComStaff>) param.getSerializableExtra("SELECT_AND_LIST");
                StringBuffer atUser = new StringBuffer("");
                // Each chosen contact becomes "@name "; for example, users a and b produce "@a @b
                // ", which addAT inserts in one go.
                for (ComStaff c : list) {
                    atUser.append("@").append(c.getUsername()).append(" ");
                }
                TextDisposeUtils.addAT(this, commentEditText, atUser.toString());
                break;
        }
    }

    /**
     * Routes by request code. An OutOfMemoryError while decoding the preview is logged instead of
     * crashing, and any fields assigned before the error keep their new values.
     */
    private void handlePickResult(Intent param, int requestCode) {
        switch (requestCode) {
            case 0:
                // the camera writes its photo to a file, so the result intent is not needed
                try {
                    handleCameraResult(param);
                } catch (OutOfMemoryError e) {

                    Log.d(logTag, "pickPhoto OutOfMemoryError" + e.getMessage());
                }
                break;
            case 1:
                try {
                    // The album may return no intent, in which case nothing changes.
                    if (param != null) {

                        handleAlbumResult(param);
                    }
                } catch (OutOfMemoryError e) {

                    Log.d(logTag, "pickPhoto OutOfMemoryError" + e.getMessage());
                }
                break;
            default:
                break;
        }
    }

    private void handleCameraResult(Intent param) {

        // Ignores the intent and looks the photo up through ImageUtils in the same directory that
        // openCamera gives the camera as output.
        File mFile = ImageUtils.getLastCameraPhoto(Configuration.upload_pic_dir_comment);

        ImageItem item = new ImageItem();
        String imgPath = mFile.getAbsolutePath();
        imagePath = imgPath;
        // The rotation read from the file is stored with the item; album picks leave orientation
        // unset.
        int imageDegree = ImageUtils.readPictureDegree(imgPath);
        item.imagePath = imgPath;
        item.orientation = imageDegree;
        // The preview is decoded with size argument 200; toggling the more panel re-decodes it at
        // 300.
        Bitmap bm = ImageUtils.getBigImageAfterTransformed(imgPath, 200);
        previewImageView.setImageBitmap(bm);
        imageItems.clear();
        imageItems.add(item);

    }

    private void handleAlbumResult(Intent param) {

        // A normal gallery pick returns a Uri in getData, which is resolved to a file path for the
        // image item.
        Uri uri = param.getData();
        if (uri != null) {
            String imgUrl = AppUtils.getImageUrl(this, uri);
            imagePath = imgUrl;
            imageItems.clear();
            ImageItem item = new ImageItem();
            item.imagePath = imgUrl;
            imageItems.add(item);
            Bitmap bm = ImageUtils.getBigImageAfterTransformed(imgUrl, 200);
            previewImageView.setImageBitmap(bm);
            return;
        }

        // Fallback for a result that carries only a bitmap under "data": it is saved into
        // MediaStore to obtain a Uri, then handled like a normal pick.
        Bundle bundle = param.getExtras();

        if (bundle != null) {

            Bitmap photo = (Bitmap) bundle.getParcelable("data");

            if (photo == null) {
                return;
            }
            uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), photo, null, null));
            if (uri != null) {
                String imgUrl = AppUtils.getImageUrl(this, uri);
                imagePath = imgUrl;
                imageItems.clear();
                ImageItem item = new ImageItem();
                item.imagePath = imgUrl;
                imageItems.add(item);
                Bitmap bm = ImageUtils.getBigImageAfterTransformed(imgUrl, 200);
                previewImageView.setImageBitmap(bm);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_comment_cancle_layout:

                finish();
                break;
            case R.id.send_comment_layout_more_icon:

                faceGridView.setVisibility(View.GONE);
                // Emoji grid and keyboard are hidden so the more panel is the only thing below the
                // input.
                hideKeyboard(commentEditText);
                if (!moreShown) {
                    moreLayout.setVisibility(View.VISIBLE);
                    moreShown = true;
                } else {
                    moreLayout.setVisibility(View.GONE);
                    moreShown = false;
                }

                // Re-renders the preview at size 300 on every toggle, whether the panel opens or
                // closes.
                if (!TextUtils.isEmpty(imagePath)) {
                    Bitmap bm = ImageUtils.getBigImageAfterTransformed(imagePath, 300);
                    previewImageView.setImageBitmap(bm);
                }
                break;
            case R.id.send_comment_layout_edittext:
                // Tapping the text field closes both panels so the keyboard can take their place.
                moreLayout.setVisibility(View.GONE);
                faceGridView.setVisibility(View.GONE);
                break;
            case R.id.send_comment_layout_face_icon:


                moreLayout.setVisibility(View.GONE);
                // The emoji grid and soft keyboard swap places: opening the grid hides the
                // keyboard, and closing it brings the keyboard back.
                if (!faceShown) {
                    faceGridView.setVisibility(View.VISIBLE);

                    faceShown = true;
                    hideKeyboard(commentEditText);
                } else {

                    faceGridView.setVisibility(View.GONE);
                    showKeyboard(commentEditText);
                    faceShown = false;
                }
                break;
            case R.id.send_comment_layout_send_icon:
                submitComment();
                break;
            case R.id.send_comment_layout_at_btn:
                // Opens the contact picker in select mode; the selection comes back under request
                // code 2.
                Intent intent = new Intent(this, SubContactsActivity.class);
                intent.setAction("ACTION_SELECT_CONTACT");
                startActivityForResult(intent, 2);
                break;
            case R.id.send_comment_layout_camera_btn:
                // Granted opens the camera at once, denied shows the explanation dialog, and
                // alwaysDenied requests again directly; the system's answer then arrives in
                // onRequestPermissionsResult under 101.
                PermissionUtils.checkMultiplePermissions(this, permissions, new PermissionUtils.OnPermissionListener() {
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

                        PermissionUtils.requestMultiplePermissions(SendCommentActivity.this, permissions, 101);
                    }
                });
                break;
            case R.id.send_comment_layout_ablum_btn:
                // Same flow as the camera with only the storage permission, under code 102.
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

                        PermissionUtils.requestPermission(SendCommentActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 102);
                    }
                });
                break;
            default:
                break;
        }
    }

    private void initFaceGrid() {

        faceAdapter = new FaceGridAdapter(this, IFace.mFaceImage);
        faceGridView.setAdapter(faceAdapter);
        faceGridView.setVisibility(View.GONE);
        // The tapped position indexes both IFace.mFaceImage and IFace.mFaceImageStr, so the two
        // arrays have to share length and order; the emoji's text code is inserted and drawn as an
        // image span.
        faceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextDisposeUtils.addImageSpan(SendCommentActivity.this, commentEditText, IFace.mFaceImage[position], IFace.mFaceImageStr[position]);
            }
        });
    }

    private void openCamera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // "return-data" asks for a bitmap in the result intent, while EXTRA_OUTPUT below asks for
        // the full image to be written to the file.
        intent.putExtra("return-data", true);

        File mImageDir = new File(Configuration.upload_pic_dir_comment);

        long mTime = System.currentTimeMillis();
        // The directory string is joined directly to the name, so it needs to end with a
        // separator; the millisecond timestamp gives each capture a new file name.
        File mFile = new File(Configuration.upload_pic_dir_comment + "camera_temp_" + mTime + ".jpg");
        mFile.setLastModified(mTime);

        // The directory is created before the camera writes to it; building a File object creates
        // nothing on disk.
        if (!mImageDir.exists()) {
            mImageDir.mkdirs();
        }

        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            uri = FileProvider.getUriForFile(this, "com.cn.tc.client.eetopin.fileprovider", mFile);
        } else {

            uri = Uri.fromFile(mFile);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, 0);
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // ACTION_PICK over external images; the answer comes back as request code 1.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, 1);
    }

    private void submitComment() {
        // Text that is empty or only whitespace is rejected with a toast and the screen stays
        // open; otherwise the untrimmed text is stored.
        if (commentEditText.getText() != null && !TextUtils.isEmpty(commentEditText.getText().toString().trim())) {
            Comment comment = new Comment();
            String content = commentEditText.getText().toString();
            // A new comment when there is a trend or topic and no comment being replied to, and a
            // reply otherwise. If none of the three extras arrived, the Comment is sent with only
            // its default fields.
            if ((trendData != null || topic != null) && replyComment == null) {
                // These locals shadow the fields: a trend comment uses the current user's id from
                // preferences, and a topic comment uses the topic's own user id.
                String entId = "";
                String userId = "";
                if (trendData != null) {
                    entId = trendData.getEnt_id();
                    userId = this.userId;
                    // 0 marks a trend comment and 1 a topic comment.
                    comment.setCommentType(0);
                } else if (topic != null) {
                    entId = topic.getEnt_id();
                    userId = topic.getUser_id();
                    comment.setCommentType(1);
                }

                comment.setContent(content);
                comment.setEnt_id(entId);
                comment.setUser_id(userId);
                comment.setReply_user_name(companyUserName);
                comment.setPicUrlList(imageItems);
                // The creation time is the device clock in milliseconds, as a string.
                comment.setGmt_create(System.currentTimeMillis() + "");
                comment.setReply_user_id("");
            } else if (replyComment != null) {
                // Reply content carries a visible prefix; for example, replying to X with "hi"
                // stores "回复 X： hi". Both user_id and reply_user_id are the replied-to comment's
                // user id.
                comment.setContent("回复 " + replyComment.getReply_user_name() + "： " + content);
                comment.setEnt_id(replyComment.getEnt_id());
                comment.setUser_id(replyComment.getUser_id());
                comment.setReply_user_name(companyUserName);
                comment.setPicUrlList(imageItems);
                comment.setGmt_create(System.currentTimeMillis() + "");
                comment.setReply_user_id(replyComment.getUser_id());
            }
            Intent data = new Intent();
            data.putExtra("PARAMS_TREND_DATA_FROM_COMMENT", comment);
            data.putExtra("position", position);
            // Result code 22 carries the comment and the caller's position back to an activity
            // that started this one for a result.
            setResult(22, data);

            // The broadcast also carries the trend and the id of the comment being replied to, or
            // an empty string for a new comment.
            Intent intent = new Intent("ACTION_SEND_COMMENT");
            intent.putExtra("PARAMS_COMMENT_FOR_COMMENT", comment);
            intent.putExtra("PARAMS_TREND_DATA_FROM_COMMENT", trendData);
            intent.putExtra("PARAMS_COMMENT_TOID_FOR_COMMENT", replyComment != null ? replyComment.getComment_id() : "");
            sendBroadcast(intent);

            finish();
        } else {
            Toast.makeText(SendCommentActivity.this, "请输入评论内容", Toast.LENGTH_SHORT).show();
        }
    }

    private void hideKeyboard(EditText edittext) {
        InputMethodManager imm = (InputMethodManager) getSystemService(BaseActivity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }

    private void showKeyboard(EditText edittext) {
        InputMethodManager imm = (InputMethodManager) getSystemService(BaseActivity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edittext, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles the system's answer to the requests made above; here alwaysDenied opens the app
        // settings page. The 101 branch checks the permission array, while the 102 branch passes
        // grantResults.
        switch (requestCode) {
            case 101:
                PermissionUtils.onRequestMultiplePermissionsResult(this, this.permissions, new PermissionUtils.OnPermissionListener() {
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

                        PermissionUtils.goToAppSetting(SendCommentActivity.this, "相机和存储");
                    }
                });
                break;
            case 102:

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

                        PermissionUtils.goToAppSetting(SendCommentActivity.this, "存储");
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Builds the explanation from the permission_notice string with a label chosen by code; any
     * other code leaves content null, so no dialog is shown. Confirm re-requests the same
     * permissions under the same code, and cancel just closes the dialog.
     */
    private void showPermissionDialog(int requestCode) {
        String permissionRequest = getResources().getString(R.string.permission_notice);
        String content = null;
        if (requestCode == 101) {

            content = String.format(permissionRequest, "相机和存储");
        } else if (requestCode == 102) {

            content = String.format(permissionRequest, "存储");
        }

        if (!TextUtils.isEmpty(content)) {
            new AlertDialog.Builder(this)
                    .setTitle("权限申请")
                    .setMessage(content)
                    .setPositiveButton(R.string.permisson_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            switch (requestCode) {
                                case 101:
                                    PermissionUtils.requestMultiplePermissions(SendCommentActivity.this, permissions, 101);
                                    break;
                                case 102:
                                    PermissionUtils.requestPermission(SendCommentActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 102);
                                    break;
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }
}
