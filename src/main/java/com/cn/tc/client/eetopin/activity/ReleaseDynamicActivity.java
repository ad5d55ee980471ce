/*
 * Screen for writing and publishing a post made of text, emoji images and photos. Photos come from
 * the camera, the album screen or the photo browser; each result passes through onActivityResult
 * and dispatchPickResult, which rebuild selectedImages and then redraw the grid. While the list is
 * below the configured maximum, its last entry is an "add" placeholder. Publishing removes that
 * placeholder and uploads every photo: one request per photo for up to three photos, or three
 * groups that each upload one photo after another. Each returned URL goes into uploadedUrls and
 * each failed item into failedImages. When every photo has a URL, submitDynamic posts the release;
 * when every photo has either succeeded or failed and some failed, the user is offered a retry.
 */
package com.cn.tc.client.eetopin.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.adapter.FaceGridAdapter;
import com.cn.tc.client.eetopin.adapter.PhotoGridAdapter;
import com.cn.tc.client.eetopin.custom.MyEditText;
import com.cn.tc.client.eetopin.custom.StatusBarHelper;
import com.cn.tc.client.eetopin.entity.IFace;
import com.cn.tc.client.eetopin.entity.ImageItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.UploadBitmap;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.ImageUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.PermissionUtils;
import com.cn.tc.client.eetopin.utils.TextDisposeUtils;
import com.mellanix.base.utils.Configuration;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.util.TextUtils;
import org.json.JSONObject;

/**
 * 页面说明：发表说说界面
 */
public class ReleaseDynamicActivity extends TitleBarActivity {
    private MyEditText contentEditText;
    private ImageView faceButton;
    private LinearLayout faceLayout;
    private LinearLayout cameraLayout;
    private LinearLayout albumLayout;
    private GridView selectedGridView;
    private PhotoGridAdapter photoAdapter;
    private GridView faceGridView;
    private FaceGridAdapter faceAdapter;
    private SharedPrefs sharedPref;
    private String userId;
    /**
     * Text read from the editor at publish time; submitDynamic sends this captured value, not the
     * editor's live text.
     */
    private String content;
    private ArrayList<UploadBitmap> uploadBitmaps;// 上传图片bitmap集合
    /**
     * Photos shown in the grid; when below the limit, the last entry is an item with isAdd set,
     * and at most one such item exists. removeAddButton, addAddButton and openAlbum all rely on
     * the placeholder being only at the end.
     */
    private ArrayList<ImageItem> selectedImages;// 已选中图片集合
    /**
     * Items whose upload failed in the current round; its size plus the size of uploadedUrls is
     * compared with the photo count to detect that every response has arrived.
     */
    private ArrayList<ImageItem> failedImages; // 上传失败集合
    private boolean isFacePanelShown;
    /**
     * URLs returned by the upload endpoint, in the order the responses arrived; submitDynamic
     * sends the list as is.
     */
    private ArrayList<String> uploadedUrls;
    final int uploadRequestCode = 11;
    /**
     * Per-group cursors used by uploadPhotoGroup: each holds the index of the group's next photo
     * to upload, moves up by one after every response and is reset to 0 when its group is done.
     */
    int group0RetryCount = 0;
    int group1RetryCount = 0;
    int group2RetryCount = 0;
    /**
     * Both permissions are requested together for the camera path; the album path asks only for
     * storage.
     */
    private final String[] cameraPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * The title bar's right text acts as the publish button; initView enables it only while the
     * editor has text.
     */
    @Override
    protected void setupExtraViews(ImageView leftView, ImageView rightView, TextView textView) {
        textView.setVisibility(View.VISIBLE);
        textView.setText("发布");
        textView.setTextColor(ContextCompat.getColorStateList(this, R.color.titleright_color_sel));
    }

    @Override
    protected void setupButtons(ImageView leftView, ImageView rightView) {

    }

    @Override
    protected String getTitleText() {
        return "发布动态";
    }

    @Override
    protected void onLeftClick() {
        // Deletes the temporary camera and upload files in the upload directory before leaving, as
        // the back key does.
        AppUtils.clearPic(Configuration.upload_pic_dir);
        finish();
    }

    @Override
    protected void onRightClick() {
        // Returns early without publishing when AppUtils.checkTime() returns false.
        if (!AppUtils.checkTime()) {
            return;
        }
        content = contentEditText.getText() == null ? "" : contentEditText.getText().toString();
        EETOPINApplication.getInstance().showLoadingOptions(this, true, true);
        // With no photos, the release is posted at once with an empty URL list; otherwise it is
        // posted only after the upload callbacks have collected every URL.
        if (selectedImages.size() == 0) {
            /** 无图片上传 */
            submitDynamic();
        } else {
            /** 有图上传图片 */
            uploadSelectedPhotos();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 101 is the camera-and-storage request and 102 is the storage-only request;
        // showPermissionDialog and onClick use the same codes.
        switch (requestCode) {
            case 101:
                PermissionUtils.onRequestMultiplePermissionsResult(this, cameraPermissions, new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // Counts real photos without the trailing placeholder, so with 9 photos
                        // and no placeholder the camera is refused, while 8 photos plus a
                        // placeholder give 8 and the camera opens.
                        int realSize = selectedImages.size();
                        if (realSize > 0) {
                            if (selectedImages.get(realSize - 1).isAdd) {
                                realSize = realSize - 1;
                            }
                        }
                        if (realSize < 9) {
                            openCamera();
                        } else {
                            Toast.makeText(ReleaseDynamicActivity.this, R.string.limit_nine_pictures,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionDenied(String... deniedPermission) {
                        showPermissionDialog(101);
                    }

                    @Override
                    public void alwaysDenied(String... deniedPermission) {
                        // At this point the system no longer shows the request prompt, so the user
                        // is sent to the app's settings page.
                        PermissionUtils.goToAppSetting(ReleaseDynamicActivity.this, "相机和存储");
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
                    public void onPermissionDenied(String... deniedPermission) {
                        showPermissionDialog(102);
                    }

                    @Override
                    public void alwaysDenied(String... deniedPermission) {
                        PermissionUtils.goToAppSetting(ReleaseDynamicActivity.this, "存储");
                    }
                });
                break;
        }
    }

    /**
     * Explains why a permission is needed and asks again when the user confirms; for any code
     * other than 101 or 102 the message stays null and no dialog appears.
     */
    private void showPermissionDialog(int requestCode) {
        String permissionTypes = getResources().getString(R.string.permission_notice);
        String message = null;
        if (requestCode == 101) {
            message = String.format(permissionTypes, "相机和存储");
        } else if (requestCode == 102) {
            message = String.format(permissionTypes, "存储");
        }
        if (!TextUtils.isEmpty(message)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ReleaseDynamicActivity.this);
            builder.setTitle("权限申请").setMessage(message).setPositiveButton(R.string.permisson_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (requestCode == 101) {
                        PermissionUtils.requestMultiplePermissions(ReleaseDynamicActivity.this, cameraPermissions, 101);
                    } else if (requestCode == 102) {
                        PermissionUtils.requestPermission(ReleaseDynamicActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 102);
                    }
                }
            }).setNegativeButton(R.string.cancel, null).show();
        }
    }

    /*
     * 初始化表情面板
     */
    private void initFaceGrid() {
        // IFace.mFaceImage and IFace.mFaceImageStr are parallel arrays: the grid position picks
        // both the image shown and the text code that addImageSpan inserts into the editor.
        faceAdapter = new FaceGridAdapter(
                this, IFace.mFaceImage);
        faceGridView.setAdapter(faceAdapter);
        faceGridView.setVisibility(View.GONE);
        faceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextDisposeUtils.addImageSpan(ReleaseDynamicActivity.this, contentEditText,
                        IFace.mFaceImage[position],
                        IFace.mFaceImageStr[position]);
            }
        });
    }


    /**
     * Shown once every photo of the round has either succeeded or failed. Cancel hides the loading
     * indicator and gives up; confirm starts a new round.
     */
    private void showUploadFailDialog(final int photosTotalCount) {
        // 显示重试对话框
        AlertDialog dialog = new AlertDialog.Builder(ReleaseDynamicActivity.this)
                .setMessage(getString(R.string.upload_pic))
                .setNegativeButton(
                        getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                EETOPINApplication.getInstance().showLoading2(
                                        ReleaseDynamicActivity.this, false);
                                // Clearing failedImages on cancel leaves the next round's
                                // completion check starting from zero failures.
                                if (failedImages.size() > 0) {
                                    failedImages.clear();
                                }
                            }
                        })
                .setNeutralButton(
                        getString(R.string.confirm),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 重新发图片请求
                                uploadedUrls.clear();
                                // Re-uploads the whole selected list, not only the failed items;
                                // uploadedUrls is cleared first so that URLs from the earlier
                                // round are not counted or sent twice.
                                uploadInGroups(selectedImages, photosTotalCount);
                                if (failedImages.size() > 0) {
                                    failedImages.clear(); // 还原失败集合
                                }
                            }
                        }).create();
        dialog.show();
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resizes the window when the keyboard opens, so the bottom toolbar stays visible, and
        // shows the keyboard when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.activity_release_dynamic);
        StatusBarHelper.setStatusBar(this);
        initView();
        initData();
        // Restoring runs after initView and initData, because those create the adapter and lists
        // that the restored data replaces.
        if (savedInstanceState != null) {
            contentEditText.setText(savedInstanceState.getString("content"));
            ArrayList<ImageItem> savedImages = (ArrayList<ImageItem>) savedInstanceState.getSerializable("imageSelectedList");
            if (savedImages != null) {
                // The restored list replaces the field, and refreshPhotoGrid hands it to the
                // adapter so the grid and the delete listener use the same list.
                selectedImages = savedImages;
                refreshPhotoGrid();
            }
        }
    }

    private void initView() {
        contentEditText = (MyEditText) findViewById(R.id.release_dynamic_edittext_content);
        faceButton = (ImageView) findViewById(R.id.release_dynamic_btn_face);
        faceLayout = (LinearLayout) findViewById(R.id.release_dynamic_layout_face);
        cameraLayout = (LinearLayout) findViewById(R.id.release_dynamic_layout_camera);
        albumLayout = (LinearLayout) findViewById(R.id.release_dynamic_layout_album);
        selectedGridView = (GridView) findViewById(R.id.gridview_photos_selected);
        faceGridView = (GridView) findViewById(R.id.release_dynamic_gridview_face);
        // Publishing needs text: photos alone do not enable the button, and the text watcher below
        // repeats this check after every edit.
        if (!android.text.TextUtils.isEmpty(contentEditText.getText().toString())) {
            rightTextView.setEnabled(true);
        } else {
            rightTextView.setEnabled(false);
        }
        // Tapping the editor while the emoji panel is open closes the panel, so the keyboard and
        // the panel are never shown together.
        contentEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFacePanelShown) {
                    faceGridView.setVisibility(View.GONE);
                    faceButton.setImageResource(R.drawable.selector_btn_face);
                    isFacePanelShown = false;
                }

            }
        });
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!android.text.TextUtils.isEmpty(contentEditText.getText().toString())) {
                    rightTextView.setEnabled(true);
                } else {
                    rightTextView.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        cameraLayout.setOnClickListener(this);
        albumLayout.setOnClickListener(this);
        faceLayout.setOnClickListener(this);

        selectedGridView.setOnItemClickListener(photoClickListener);
        initFaceGrid();
    }

    private void initData() {
        // userId falls back to "0" when none is stored; this value is sent with every upload and
        // release request.
        sharedPref = SharedPrefs.getInstance("sharedpref", this);
        userId = sharedPref.getString("userId", "0");
        uploadBitmaps = new ArrayList<>();
        selectedImages = new ArrayList<>();
        failedImages = new ArrayList<>();
        uploadedUrls = new ArrayList<>();
        // The grid stays hidden until the first call to refreshPhotoGrid makes it visible.
        photoAdapter = new PhotoGridAdapter(this, selectedImages);
        selectedGridView.setAdapter(photoAdapter);
        selectedGridView.setVisibility(View.GONE);
        photoAdapter.setOnPhotoDeleteListener(new PhotoGridAdapter.OnPhotoDeleteListener() {
            @Override
            public void onDelete(int index) {
                if (selectedImages != null) {
                    // Removes the photo at the adapter position; refreshPhotoGrid then empties the
                    // list if only the placeholder is left.
                    selectedImages.remove(index);
                    refreshPhotoGrid();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.release_dynamic_layout_camera:
                // Same nine-photo check as the permission result handler, but here a permanent
                // denial requests the permissions again instead of opening settings.
                PermissionUtils.checkMultiplePermissions(this, cameraPermissions, new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        int realSize = selectedImages.size();
                        if (realSize > 0) {
                            if (selectedImages.get(realSize - 1).isAdd) {
                                realSize = realSize - 1;
                            }
                        }
                        if (realSize < 9) {
                            openCamera();
                        } else {
                            Toast.makeText(ReleaseDynamicActivity.this, R.string.limit_nine_pictures,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionDenied(String... deniedPermission) {
                        showPermissionDialog(101);
                    }

                    @Override
                    public void alwaysDenied(String... deniedPermission) {
                        PermissionUtils.requestMultiplePermissions(ReleaseDynamicActivity.this, cameraPermissions, 101);
                    }
                });
                break;
            case R.id.release_dynamic_layout_album:
                PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        openAlbum();
                    }

                    @Override
                    public void onPermissionDenied(String... deniedPermission) {
                        showPermissionDialog(102);
                    }

                    @Override
                    public void alwaysDenied(String... deniedPermission) {
                        // A permanent denial of storage triggers a new request with code 102; its
                        // result is handled in onRequestPermissionsResult.
                        PermissionUtils.requestPermission(ReleaseDynamicActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 102);
                    }
                });
                break;
            case R.id.release_dynamic_layout_face:
                toggleFacePanel();
                break;
            default:
                break;
        }

    }

    private void openCamera() {
        int realSize = uploadBitmaps.size();
        if (realSize == Configuration.IMAGE_SEND_TOTAL_NUM && !uploadBitmaps.get(realSize - 1).isAdd()) {
            Toast.makeText(this, "最多只能上传" + Configuration.IMAGE_SEND_TOTAL_NUM + "张图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // 启动系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("return-data", true);
        // The photo is written to a file in the upload directory whose name contains a timestamp;
        // the path is not kept, and handleCameraResult finds the file again through
        // ImageUtils.getLastCameraPhoto.
        File sdcardFile = new File(Configuration.upload_pic_dir);
        long time = System.currentTimeMillis();
        File file = new File(Configuration.upload_pic_dir + "camera_temp_" + time + ".jpg");
        file.setLastModified(time);
        // The directory must exist before the camera app writes into it.
        if (!sdcardFile.exists()) {
            sdcardFile.mkdirs();
        }
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, "com.cn.tc.client.eetopin.fileprovider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 0 sends the camera result to handleCameraResult through onActivityResult.
        startActivityForResult(intent, 0);
    }

    /*
     * 启动相册页面选择图片
     */
    private void openAlbum() {
        // Builds the list of real photos, without the placeholder, so the album screen receives
        // only actual selections and their count.
        ArrayList<ImageItem> realList = new ArrayList<ImageItem>();
        int realSize = selectedImages.size();
        if (realSize > 0) {
            if (selectedImages.get(realSize - 1).isAdd) {
                realList.addAll(selectedImages.subList(0, realSize - 1));
            } else {
                realList.addAll(selectedImages);
            }
        } else {
            realList.addAll(selectedImages);
        }
        Intent intent = new Intent(ReleaseDynamicActivity.this, AlbumSelectActivity.class);

        // The album screen gets both the count and the current photos, and returns the full new
        // list under PHOTOS_LIST; handleAlbumResult then replaces the selection with it.
        intent.putExtra("PHOTOS_HAS_SELECTED_FROM_CAMEAR", realList.size());
        intent.putExtra("PHOTOS_HAS_SELECTED", realList);
        startActivityForResult(intent, 1);
    }

    /**
     * Handles results for the camera (0), the album (1) and the photo browser (3); results for
     * other codes are ignored. onActivityResult has already dropped cancelled results.
     */
    private void dispatchPickResult(Intent data, int requestCode) {
        try {
            switch (requestCode) {
                case 0:
                    // 处理拍照返回的数据
                    handleCameraResult(data);
                    break;
                case 1:
                    // 处理相册页面返回的数据
                    if (data != null) {
                        ArrayList<ImageItem> list = (ArrayList<ImageItem>) data
                                .getSerializableExtra("PHOTOS_LIST");
                        handleAlbumResult(list);
                    }

                    break;
                case 3:
                    if (data != null) {
                        ArrayList<ImageItem> list = (ArrayList<ImageItem>) data
                                .getSerializableExtra("PHOTOS_LIST");
                        if (list != null) {
                            // The browser gets the list without its placeholder, returns the
                            // edited list, and the placeholder is added again only while below the
                            // limit.
                            selectedImages.clear();
                            selectedImages.addAll(list);
                            if (selectedImages.size() < Configuration.IMAGE_SEND_TOTAL_NUM) {
                                addAddButton();
                            }
                            // The redraw is posted to the main-thread handler instead of calling
                            // refreshPhotoGrid directly; both lead to the same redraw.
                            handler.sendEmptyMessage(0);
                        }
                    }
                    break;
            }
        } catch (OutOfMemoryError et) {
        }
    }

    private void handleCameraResult(Intent data) {
        // The placeholder is removed first so the new photo is appended before it; addAddButton
        // then puts it back at the end.
        removeAddButton();
        File sdcardTempFile = ImageUtils.getLastCameraPhoto(Configuration.upload_pic_dir);
        ImageItem imageItem = new ImageItem();
        String filePath = sdcardTempFile.getAbsolutePath();
        // The EXIF rotation is stored with the item so that later image transforms can turn the
        // photo upright before upload.
        int picDegree = ImageUtils.readPictureDegree(filePath);
        imageItem.imagePath = filePath;
        imageItem.orientation = picDegree;
        selectedImages.add(imageItem);
        // With a limit of 9, the ninth photo leaves no placeholder, so the grid shows no add cell.
        if (selectedImages.size() < Configuration.IMAGE_SEND_TOTAL_NUM) {
            addAddButton();
        }
        refreshPhotoGrid();
        if (uploadBitmaps.size() > 0) {
            EETOPINApplication.getInstance().setUploadBitmaps(uploadBitmaps);
        }
    }

    /**
     * Appends the placeholder item; callers remove any existing one first, so it is always the
     * single last entry.
     */
    private void addAddButton() {
        ImageItem addButton = new ImageItem();
        addButton.imageRes = R.drawable.icon_add_photo;
        addButton.isAdd = true;
        selectedImages.add(addButton);
    }

    private void handleAlbumResult(ArrayList<ImageItem> list) {
        if (list != null) {
            // 每次选中照片后清空之前选中的照片
            uploadBitmaps.clear();
            selectedImages.clear();
            selectedImages.addAll(list);
            if (selectedImages.size() < Configuration.IMAGE_SEND_TOTAL_NUM) {
                addAddButton();
            }

            refreshPhotoGrid();
            if (uploadBitmaps.size() > 0) {
                EETOPINApplication.getInstance().setUploadBitmaps(uploadBitmaps);
            }
        }
    }

    /*
     * 图片GridView点击侦听器
     */

    private AdapterView.OnItemClickListener photoClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Position is checked against the list because the adapter and the list can briefly
            // differ in size.
            if (selectedImages == null) return;
            if (position >= 0 && position < selectedImages.size()) {
                if (selectedImages.get(position).isAdd) {
                    showPhotoChoiceDialog();
                } else {
                    // 先移除+号按钮
                    removeAddButton();
                    // The placeholder was just removed from the end, so the clicked position still
                    // points to the same photo in the list sent to the browser.
                    Intent intent = new Intent(ReleaseDynamicActivity.this, PhotosBrowseActivity.class);
                    intent.putExtra("PHOTOS_HAS_SELECTED", selectedImages);
                    intent.putExtra("ALBUM_POSITION", position);
                    startActivityForResult(intent, 3);
                }
            }
        }
    };

    /**
     * Removes the placeholder only when it is the last entry; if the list is empty or ends with a
     * photo, nothing changes.
     */
    private void removeAddButton() {
        if (selectedImages == null) return;
        int realSize = selectedImages.size();
        if (realSize > 0) {
            if (selectedImages.get(realSize - 1).isAdd) {
                selectedImages.remove(realSize - 1);
            }
        }
    }

    private void showPhotoChoiceDialog() {
        final String[] items = new String[]{"拍照", "相册", "取消"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择操作");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Choice 0 opens the camera, choice 1 the album, and choice 2 only closes the
                // dialog.
                switch (which) {
                    case 0:
                        openCamera();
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
        builder.show();
    }

    private void refreshPhotoGrid() {
        selectedGridView.setVisibility(View.VISIBLE);
        if (selectedImages != null) {
            // A list holding only the placeholder is emptied, so a grid with no photos shows no
            // add cell.
            if (selectedImages.size() == 1 && selectedImages.get(0).isAdd) {
                selectedImages.clear();
            }
        }
        photoAdapter.setList(selectedImages);
        faceGridView.setVisibility(View.GONE);
    }

    private void uploadSelectedPhotos() {
        // The placeholder must be gone before uploading; otherwise it would count as a photo and
        // be sent as an upload.
        removeAddButton(); // 上传图片前先移除添加按钮
        if (selectedImages.size() > 0) {
            uploadInGroups(selectedImages, selectedImages.size());
        }
    }


    public void toggleFacePanel() {
        // Opening the panel hides the keyboard and switches the icon to a keyboard; closing it
        // shows the keyboard again and restores the face icon.
        if (!isFacePanelShown) {
            // 隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
            faceGridView.setVisibility(View.VISIBLE);
            faceButton.setImageResource(R.drawable.icon_keyboard);
            isFacePanelShown = true;
        } else {
            faceGridView.setVisibility(View.GONE);
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(contentEditText, 0);
            faceButton.setImageResource(R.drawable.icon_face);
            isFacePanelShown = false;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empty text and an empty list are not saved; onCreate then finds null and keeps its
        // defaults.
        if (!android.text.TextUtils.isEmpty(contentEditText.getText().toString())) {
            outState.putString("content", contentEditText.getText().toString());
        }
        if (selectedImages.size() > 0) {
            outState.putSerializable("imageSelectedList", selectedImages);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open emoji panel; only a second press deletes the temporary files
        // and finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFacePanelShown) {
                faceGridView.setVisibility(View.GONE);
                faceButton.setImageResource(R.drawable.selector_btn_face);
                isFacePanelShown = false;
            } else {
                AppUtils.clearPic(Configuration.upload_pic_dir);
                finish();
            }
        }
        // Always returns false, including for keys other than back.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so a later getIntent returns the newest one.
        setIntent(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Cancelled results are skipped, so cancelling the camera leaves the current
                // selection unchanged.
                if (resultCode != RESULT_CANCELED) {
                    dispatchPickResult(data, requestCode);
                }
                break;
            case 1:
                if (resultCode != RESULT_CANCELED) {
                    dispatchPickResult(data, requestCode);
                }
                break;
            case 3:
                if (resultCode != RESULT_CANCELED) {
                    /**照片浏览页返回处理逻辑*/
                    dispatchPickResult(data, 3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created without a Looper, this Handler binds to the thread that creates the activity, so
     * handleMessage runs on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            refreshPhotoGrid();
        }
    };

    /**
     * <p> 上传单张照片 <p/>
     *
     * @param imageItem        ImageItem对象
     * @param photosTotalSize  本批图片数
     * @param photosTotalCount 照片总数
     */
    private void uploadSinglePhoto(final ImageItem imageItem, final int photosTotalSize, final int photosTotalCount) {
        // 上传单张图片
        HashMap<String, String> params = new HashMap<>();
        final String url = Configuration.HTTP_HOST + "public/upload";

        params = RequestParams.buildUploadParams(userId,
                "0", imageItem, "pydynamic");
        HashMap<String, File> files = new HashMap<>();

        Bitmap bitmap;
        // A one-element array lets the anonymous callback reach and delete the temporary file
        // after the request finishes.
        final File[] tempFile = new File[1];
        if (imageItem != null) {
            bitmap = ImageUtils.getImageAfterTransformed(imageItem, 300);
            if (bitmap != null) {
                // For a path such as /sdcard/pic/a.jpg the temporary file is a.jpg.tmp in the
                // upload directory; a path with no slash gives a one-element array and falls back
                // to tmp.tmp.
                String[] pathArray = imageItem.imagePath.split("/");
                if (pathArray.length >= 2) {
                    tempFile[0] = ImageUtils.saveBitmapReturnFileJpeg(bitmap, Configuration.upload_pic_dir + pathArray[pathArray.length - 1] + ".tmp");
                } else {
                    tempFile[0] = ImageUtils.saveBitmapReturnFileJpeg(bitmap, Configuration.upload_pic_dir + "tmp.tmp");
                }
                // If decoding returns null, no file is attached and the request is still sent with
                // only the parameters.
                files.put("file", tempFile[0]);
            }
        }

        HttpClient.upload(url, params, files, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                if (tempFile[0] != null) {
                    tempFile[0].delete();
                }
                onSingleUploaded(response, photosTotalSize, imageItem, photosTotalCount);
            }

            @Override
            public void onResponseFail(String response) {
                if (tempFile[0] != null) {
                    tempFile[0].delete();
                }
                failedImages.add(imageItem);
                // Up to three single uploads run in parallel, so whichever response arrives last
                // finds the counts complete and either submits or offers a retry.
                if (uploadedUrls.size() == photosTotalCount) {
                    submitDynamic();
                } else if ((uploadedUrls.size() + failedImages.size()) == photosTotalCount) {
                    showUploadFailDialog(photosTotalCount);
                }
            }
        });
    }

    /**
     * <p> 分组照片上传 <p/>
     *
     * @param group            每组图片
     * @param photosTotalSize  本组图片数
     * @param groupIndex       第几组图片
     * @param imagesTotalCount 选中图片总数
     * @param photosTotalCount 照片总数
     */
    private void uploadPhotoGroup(final ArrayList<ImageItem> group, final int photosTotalSize, final int groupIndex,
                                  final int imagesTotalCount, final int photosTotalCount) {
        // 上传组内当前一张图片
        HashMap<String, String> params = new HashMap<>();
        final String url = Configuration.HTTP_HOST + "public/upload";
        // The group's cursor chooses which photo to send: a group of 3 sends index 0, then 1 after
        // the first response, then 2.
        int index = -1;
        switch (groupIndex) {
            case 0:
                index = group0RetryCount;
                break;
            case 1:
                index = group1RetryCount;
                break;
            case 2:
                index = group2RetryCount;
                break;
        }
        params = RequestParams.buildUploadParams(userId, "0",
                group.get(index), "pydynamic");

        final ImageItem item = group.get(index);
        HashMap<String, File> files = new HashMap<>();
        Bitmap bitmap;
        final File[] tempFile = new File[1];
        if (item != null) {
            bitmap = ImageUtils.getImageAfterTransformed(item, 300);
            if (bitmap != null) {
                String[] pathArray = item.imagePath.split("/");
                if (pathArray.length >= 2) {
                    tempFile[0] = ImageUtils.saveBitmapReturnFileJpeg(bitmap, Configuration.upload_pic_dir + pathArray[pathArray.length - 1] + ".tmp");
                } else {
                    tempFile[0] = ImageUtils.saveBitmapReturnFileJpeg(bitmap, Configuration.upload_pic_dir + "tmp.tmp");
                }
                files.put("file", tempFile[0]);
            }
        }

        HttpClient.upload(url, params, files, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                if (tempFile[0] != null) {
                    tempFile[0].delete();
                }
                onGroupUploaded(response, group, photosTotalSize, groupIndex, imagesTotalCount, photosTotalCount, item);
            }

            @Override
            public void onResponseFail(String response) {
                if (tempFile[0] != null) {
                    tempFile[0].delete();
                }
                failedImages.add(item);
                int count = -1;
                switch (groupIndex) {
                    case 0:
                        // A failed photo still moves the cursor, so the group goes on to its next
                        // photo instead of resending this one.
                        count = ++group0RetryCount;
                        break;
                    case 1:
                        count = ++group1RetryCount;
                        break;
                    case 2:
                        count = ++group2RetryCount;
                        break;
                }
                // Compares with the group's size: for a group of 2, after the second response
                // count is 2, so the group stops and its cursor is reset to 0 for a later round.
                if (count != -1 && count < photosTotalSize) {
                    uploadPhotoGroup(group, photosTotalSize, groupIndex, imagesTotalCount, photosTotalCount);
                } else {
                    switch (groupIndex) {
                        case 0:
                            group0RetryCount = 0;
                            break;
                        case 1:
                            group1RetryCount = 0;
                            break;
                        case 2:
                            group2RetryCount = 0;
                            break;
                    }
                }
                // The three groups run in parallel, so this check finds the round complete only
                // after the last response of the last active group.
                if (uploadedUrls.size() == photosTotalCount) {
                    submitDynamic();
                } else if ((uploadedUrls.size() + failedImages.size()) == photosTotalCount) {
                    showUploadFailDialog(photosTotalCount);
                }
            }
        });
    }

    /**
     * <p> 分组上传 <p/>
     *
     * @param photosSelectedList 选中照片集合
     * @param photosTotalCount   照片总共有多少张图片
     */
    private void uploadInGroups(final ArrayList<ImageItem> photosSelectedList, final int photosTotalCount) {
        // Up to three photos are each uploaded at once; more are split into three groups that run
        // in parallel, with each group sending its photos one after another.
        int totalSize = photosSelectedList.size();
        // 将图片根据数量分组进行上传
        if (totalSize <= 3) {
            for (ImageItem imageItem : photosSelectedList) {
                uploadSinglePhoto(imageItem, totalSize, photosTotalCount);
            }
        } else {

            ArrayList<ArrayList<ImageItem>> groups = new ArrayList<>();
            groups.add(new ArrayList<ImageItem>());
            groups.add(new ArrayList<ImageItem>());
            groups.add(new ArrayList<ImageItem>());
            // Splitting examples: 6 gives 2, 2, 2 and 9 gives 3, 3, 3. For 4 (quotient 1,
            // remainder 1) the first cut is at 1 and the second at 4 minus 1, which is 3, giving
            // 1, 2, 1. For 5 the sizes are 2, 1, 2, and for 7 they are 2, 3, 2.
            int quotient = totalSize / 3;
            int remainder = totalSize % 3;
            int point;
            if (remainder > 0) {
                if (totalSize != 8) {
                    // The assignment inside subList moves point forward, so the second group ends
                    // at totalSize minus the first cut and the third group takes the rest.
                    groups.get(0).addAll(photosSelectedList.subList(0, (point = remainder * quotient)));
                    groups.get(1).addAll(photosSelectedList.subList(point, (point = totalSize - point)));
                    groups.get(2).addAll(photosSelectedList.subList(point, totalSize));
                } else {
                    // 3,3,2
                    groups.get(0).addAll(photosSelectedList.subList(0, 3));
                    groups.get(1).addAll(photosSelectedList.subList(3, 6));
                    groups.get(2).addAll(photosSelectedList.subList(6, 8));
                }
            } else {
                for (int i = 0; i < 3; i++) {
                    groups.get(i).addAll(photosSelectedList.subList(i * quotient, (i + 1) * quotient));// 每组图片
                }
            }


            // Each group starts its first upload here; later uploads in the group start from the
            // response callbacks.
            for (int i = 0; i < 3; i++) {
                uploadPhotoGroup(groups.get(i), groups.get(i).size(), i, totalSize, photosTotalCount);
            }

        }
    }

    protected void onSingleUploaded(String response, int photosTotalSize, ImageItem imageItem, int photosTotalCount) {
        if (response != null) {
            JSONObject jsObj = DecryptionUtils.transtoObject(response);
            JSONStatus status = JsonUtils.getStatus(jsObj);
            JSONObject jsonBizobj = JsonUtils.getBIZOBJ_JSONObject(jsObj);

            // A response counts as a success only when the status code is 0 and the business
            // object carries a non-empty url; every other outcome records the item as failed.
            if (status.getStatus_code() == 0) {
                if (!android.text.TextUtils.isEmpty(jsonBizobj.optString("url"))) {
                    uploadedUrls.add(jsonBizobj.optString("url")); // 保存上传成功的图片url
                } else {
                    failedImages.add(imageItem);
                }
            } else {
                failedImages.add(imageItem);
            }
        } else {
            failedImages.add(imageItem);
        }
        // In the single-photo path the retry dialog is raised here or from the request's failure
        // callback, whichever response comes last.
        if (uploadedUrls.size() == photosTotalCount) {
            submitDynamic();
        } else if ((uploadedUrls.size() + failedImages.size()) == photosTotalCount) {
            showUploadFailDialog(photosTotalCount);
        }
    }

    protected void onGroupUploaded(String response, ArrayList<ImageItem> group, int photosTotalSize,
                                   int groupIndex, int imagesTotalCount, int photosTotalCount, ImageItem imageItem) {
        if (response != null) {
            JSONObject jsObj = DecryptionUtils.transtoObject(response);
            JSONStatus status = JsonUtils.getStatus(jsObj);
            JSONObject jsonBizobj = JsonUtils.getBIZOBJ_JSONObject(jsObj);
            if (status.getStatus_code() == 0) {
                String url = jsonBizobj.optString("url");
                if (!android.text.TextUtils.isEmpty(url)) {
                    uploadedUrls.add(url); // 保存上传成功的图片url
                } else {
                    failedImages.add(imageItem);
                }
            } else {
                failedImages.add(imageItem);
            }
        } else {
            failedImages.add(imageItem);
        }
        // Each response, whether a success or a failure, moves the group's cursor forward, so
        // every photo in the group is sent exactly once per round.
        int count = -1;
        switch (groupIndex) {
            case 0:
                count = ++group0RetryCount;
                break;
            case 1:
                count = ++group1RetryCount;
                break;
            case 2:
                count = ++group2RetryCount;
                break;
        }
        // Starts the group's next photo while photos remain; when the group is finished, its
        // cursor is reset to 0.
        if (count != -1 && count < photosTotalSize) {
            uploadPhotoGroup(group, photosTotalSize, groupIndex, imagesTotalCount, photosTotalCount);
        } else {
            switch (groupIndex) {
                case 0:
                    group0RetryCount = 0;
                    break;
                case 1:
                    group1RetryCount = 0;
                    break;
                case 2:
                    group2RetryCount = 0;
                    break;
            }
        }
        // Submits only when every photo has a URL; if all responses are in and some failed, the
        // retry dialog is shown.
        if (uploadedUrls.size() == photosTotalCount) {
            submitDynamic();
        } else if ((uploadedUrls.size() + failedImages.size()) == photosTotalCount) {
            showUploadFailDialog(photosTotalCount);
        }
    }

    private void submitDynamic() {
        // Sends the captured text and all collected URLs; when no photos were chosen, the URL list
        // is empty.
        HashMap<String, String> params = RequestParams.buildReleaseParams(userId,
                content, uploadedUrls);
        String url = Configuration.HTTP_HOST + "Dynamic/Release";
        HttpClient.post(url, params, new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                JSONObject jsObj = DecryptionUtils.transtoObject(response);
                // A null decode of the response is reported as a network error and hides the
                // loading indicator.
                if (jsObj == null) {
                    EETOPINApplication.getInstance().showLoading2(ReleaseDynamicActivity.this, false);
                    EETOPINApplication.showToast2("网络错误！");
                } else {
                    JSONStatus status = JsonUtils.getStatus(jsObj);
                    JsonUtils.getBIZOBJ_JSONObject(jsObj);
                    if (status.getStatus_code() == 0) {
                        // Broadcasts so that list screens registered for this action can reload,
                        // and closes this screen only when the status code is 0.
                        Intent intent = new Intent("ACTION_REFRESH_DYNAMICLIST");
                        sendBroadcast(intent);
                        finish();
                    } else {
                        EETOPINApplication.showToast2(status.getError_msg());
                    }
                    EETOPINApplication.getInstance().showLoading2(ReleaseDynamicActivity.this, false);
                }
            }

            @Override
            public void onResponseFail(String response) {
                // A failed release request only hides the loading indicator; the screen stays open
                // with its text and photos.
                EETOPINApplication.getInstance().showLoading2(ReleaseDynamicActivity.this, false);
            }
        });

    }

}
