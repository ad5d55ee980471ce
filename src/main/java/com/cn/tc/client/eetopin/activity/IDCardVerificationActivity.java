/*
 * Lets the user supply front and back photos of an ID card, then uploads both to the server's
 * TcCard/IdenOcr endpoint. A dialog for each card side starts either the camera or a gallery
 * picker under one of four request codes, 100 to 103, which encode side and source.
 * onActivityResult passes each result to handleImageResult, which decodes the image into
 * frontBitmap or backBitmap and leaves the image stored at the fixed file path that the upload
 * reads. The submit button turns on only once both bitmaps are held, and handleVerifyResponse
 * shows the server's reply as a toast.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.ImageUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class IDCardVerificationActivity extends TitleBarActivity {


    private Button submitButton;
    private ImageView frontImageView, backImageView;
    //启动系统照相机Activity请求Code
    private static final int START_CAMERA = 100;
    /**
     * These two files are what gets uploaded: the camera writes to them directly, gallery picks
     * are saved to them again, and submitVerification reads these files rather than the bitmaps.
     */
    private final String frontImagePath = Configuration.pic_dir + "id_card.png";
    private final String backImagePath = Configuration.pic_dir + "id_card_back.png";
    /**
     * These bitmaps back the previews, and a pair that is non-null and not recycled is what
     * enables submit.
     */
    private Bitmap frontBitmap, backBitmap;
    private RelativeLayout frontLayout, backLayout;
    /**
     * Read from shared prefs in initData, and "-1" when no user id is stored.
     */
    private String userId;

    /**
     * 验证提交按钮是否可用
     * 只有当正面和背面图片都已选择时，提交按钮才可用
     */
    private void updateSubmitButton() {
        // isRecycled is checked as well, so a bitmap freed elsewhere counts as missing.
        if (frontBitmap != null && !frontBitmap.isRecycled() &&
                backBitmap != null && !backBitmap.isRecycled()) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    /**
     * 从相册获取图片
     * @param requestCode 请求代码
     */
    private void pickImageFromGallery(int requestCode) {
        // The picked image comes back as a Uri in the result Intent, which handleImageResult reads
        // with data.getData().
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照获取图片
     * @param requestCode 请求代码
     */
    private void captureImage(int requestCode) {
        File tempFile;
        // Only START_CAMERA (100) means the front side, and any other code, in practice 101,
        // targets the back file.
        if (requestCode == START_CAMERA) {
            tempFile = new File(frontImagePath);
        } else {
            tempFile = new File(backImagePath);
        }
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        // EXTRA_OUTPUT makes the camera save the photo to this file instead of returning it in the
        // result Intent, which is why handleImageResult ignores data for codes 100 and 101.
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        startActivityForResult(getImageByCamera, requestCode);
    }

    /**
     * 提交身份证验证
     * 使用OkHttp上传图片到服务器进行OCR识别
     */
    private void submitVerification() {
        // The button state already guards this, but the checks are repeated so that a call with a
        // missing side stops with a toast before any request is built.
        if (frontBitmap == null || frontBitmap.isRecycled()) {
            EETOPINApplication.showToast2("请上传身份证正面照片！");
            return;
        }
        if (backBitmap == null || backBitmap.isRecycled()) {
            EETOPINApplication.showToast2("请上传身份证背面照片！");
            return;
        }
        
        final String url = Configuration.HTTP_HOST + "TcCard/IdenOcr";
        // The form carries user_id, version, the account, the password passed through
        // AppUtils.md5s32, and the two image files read from disk when sent, so whatever was last
        // written to those paths is what gets uploaded.
        OkHttpClient client = new OkHttpClient();

        // 构建multipart请求体
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("user_id", userId)
                .addFormDataPart("version", Configuration.HTTP_VERSION)
                .addFormDataPart("user_account", EETOPINApplication.sharedPrefs.getString("USER_ACCOUNT", ""))
                .addFormDataPart("password", AppUtils.md5s32(EETOPINApplication.sharedPrefs.getString("password", "")))
                .addFormDataPart("photo", "id_card.png", RequestBody.create(MediaType.parse("image/png"), new File(frontImagePath)))
                .addFormDataPart("photo_back", "id_card_back.png", RequestBody.create(MediaType.parse("image/png"), new File(backImagePath)))
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        // enqueue returns at once. onFailure shows the IO error's message, and onResponse reads
        // the whole body as one string and hands it to handleVerifyResponse.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                EETOPINApplication.showToast2("网络错误！" + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseBody = response.body().string();
                handleVerifyResponse(responseBody);
            }
        });

        // Runs right after the upload is queued, without waiting for its reply.
        RequestParams.idCardOcr(userId);
    }

    /**
     * 处理图片选择结果
     * @param data 返回的数据
     * @param requestCode 请求代码
     */
    private void handleImageResult(Intent data, int requestCode) {
        // Request codes are START_CAMERA plus an offset: 100 front camera, 101 back camera, 102
        // front gallery, 103 back gallery. For example, a back side picked from the gallery
        // arrives as 103 and fills backBitmap.
        switch (requestCode) {
            case START_CAMERA: {
                // The camera wrote to frontImagePath through EXTRA_OUTPUT, so the image is decoded
                // from that file and data is not used.
                File tempFile = new File(frontImagePath);
                Uri uri = Uri.fromFile(tempFile);
                try {
                    frontBitmap = ImageUtils.getBitmapFromUri(uri, this, 1024);
                    frontImageView.setImageBitmap(frontBitmap);
                    frontLayout.setBackgroundResource(R.drawable.idcard_okbg);
                    updateSubmitButton();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case START_CAMERA+1: {
                File tempFile = new File(backImagePath);
                Uri uri = Uri.fromFile(tempFile);
                try {
                    backBitmap = ImageUtils.getBitmapFromUri(uri, this, 1024);
                    backImageView.setImageBitmap(backBitmap);
                    backLayout.setBackgroundResource(R.drawable.idcard_okbg);
                    updateSubmitButton();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case START_CAMERA+2: {
                // A gallery result with no data or no Uri is skipped without a message.
                if (data != null) {
                    try {
                        Uri uri = data.getData();
                        if (uri != null) {
                            frontBitmap = ImageUtils.getBitmapFromUri(uri, this, 1024);
                            frontImageView.setImageBitmap(frontBitmap);
                            frontLayout.setBackgroundResource(R.drawable.idcard_okbg);
                            updateSubmitButton();
                            // 保存到上传使用的文件
                            if (!ImageUtils.saveBitmapToFile(frontBitmap, frontImagePath)) {
                                EETOPINApplication.showToast2("保存图片失败");
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case START_CAMERA+3: {
                if (data != null) {
                    try {
                        Uri uri = data.getData();
                        if (uri != null) {
                            backBitmap = ImageUtils.getBitmapFromUri(uri, this, 1024);
                            backImageView.setImageBitmap(backBitmap);
                            backLayout.setBackgroundResource(R.drawable.idcard_okbg);
                            updateSubmitButton();
                            // 保存到上传使用的文件
                            if (!ImageUtils.saveBitmapToFile(backBitmap, backImagePath)) {
                                EETOPINApplication.showToast2("保存图片失败");
                            }
                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
        }
    }

    /**
     * 显示图片来源选择对话框
     * @param type 1=正面，2=背面
     */
    private void showImageSourceDialog(final int type) {
        // The item order fixes the which values: 0 is camera, 1 is gallery, 2 is cancel.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.album_dialog_photo_title))
                .setItems(new String[]{getString(R.string.album_dialog_photo_photo),
                                getString(R.string.album_dialog_photo_picture),
                                getString(R.string.album_dialog_photo_cancel)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {//拍照
                                    dialog.dismiss();
                                    // type 1 is the front, and every other value is treated as the
                                    // back.
                                    if (type == 1) {
                                        captureImage(START_CAMERA);
                                    } else {
                                        captureImage(START_CAMERA + 1);
                                    }
                                } else if (which == 1) {//从相册选择
                                    dialog.dismiss();
                                    if (type == 1) {
                                        pickImageFromGallery(START_CAMERA + 2);
                                    } else {
                                        pickImageFromGallery(START_CAMERA + 3);
                                    }
                                } else if (which == 2) {//取消
                                    dialog.dismiss();
                                }
                            }
                        }).show();
    }


    private void initData() {
        // In onCreate this runs after initView, and userId is only needed once submit is pressed.
        SharedPrefs sharedPrefs = SharedPrefs.getInstance("sharedpref", this);
        userId = sharedPrefs.getString("userId", "-1");
    }

    private void initView() {
        frontLayout = (RelativeLayout) findViewById(R.id.rl_front);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        frontImageView = (ImageView) findViewById(R.id.img_IDCard);
        backImageView= (ImageView) findViewById(R.id.img_IDCard2);
        submitButton = (Button) findViewById(R.id.btn_activate_tccard);
        // The activity itself listens to all three views, and onClick dispatches on their ids.
        frontLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onRightClick() {
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    /**
     * The reply is turned into JSON by DecryptionUtils.transtoObject, and null means it could not
     * be read. Success needs both a BIZOBJ object and status code 0. Every other case shows the
     * server's error_msg.
     */
    protected void handleVerifyResponse(String responseBody) {
        JSONObject json = DecryptionUtils.transtoObject(responseBody);
        if (json == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        
        JSONStatus status = JsonUtils.getStatus(json);
        JSONObject data = JsonUtils.getBIZOBJ_JSONObject(json);
        if (data != null && status.getStatus_code() == 0) {
            EETOPINApplication.showToast2("激活茄子卡成功!");
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    public void dismiss(View mView) {
        // Hides the soft keyboard for mView's window, and does nothing when no InputMethodManager
        // is returned.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_CANCELED returns early for all four codes, so the bitmaps keep their old values.
        // Any other result code reaches handleImageResult, and request codes outside 100 to 103
        // are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case START_CAMERA: //正面拍照
            case START_CAMERA + 1: { //背面拍照
                if (resultCode == RESULT_CANCELED) {
                    return;
                }
                handleImageResult(data, requestCode);
                break;
            }
            case START_CAMERA + 2: //正面选择
            case START_CAMERA + 3: //背面选择
                if (resultCode == RESULT_CANCELED) {
                    return;
                }
                handleImageResult(data, requestCode);
                break;
        }
    }

    @Override
    protected String getTitleText() {
        return "上传身份证";
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base class can handle its own views before the id
        // switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_front:
                showImageSourceDialog(1);
                break;
            case R.id.rl_back:
                showImageSourceDialog(2);
                break;
            case R.id.btn_activate_tccard:
                submitVerification();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run before any click or result handling, since every handler uses the
        // views it binds.
        setContentView(R.layout.activity_idcardveriication);
        initView();
        initData();
    }


}
