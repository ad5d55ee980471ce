/*
 * Renders a full-screen share poster from the picture URL passed in, with a blurred copy of the
 * picture as background and a generated QR code. It offers sharing to WeChat, WeChat Moments and
 * Sina Weibo, or saving to the gallery. Every route first draws the shareLayout view into a bitmap
 * and writes it as a JPEG. Sharing runs through ShareTask: onPreExecute shows a loading indicator
 * and writes the poster on the UI thread, doInBackground passes the file path to ShareUtils, and
 * shareListener turns each platform callback into a Message that handleMessage shows as a toast,
 * finishing with RESULT_OK on success. Saving writes a timestamped file, registers it with
 * MediaStore and triggers a media scan.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import jp.wasabeef.glide.transformations.BlurTransformation;
import com.cn.tc.client.eetopin.utils.ImageUtils;
import com.cn.tc.client.eetopin.utils.ShareUtils;
import com.mellanix.base.utils.Configuration;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class PosterActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

    private RelativeLayout shareLayout;
    private ImageView      backgroundView;
    private ImageView      picView;
    private ImageView      qrCodeView;

    Bitmap  qrBitmap;

    private Patient patient;
    private String  imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature must be requested before any content is set, so this call and the
        // fullscreen flag come before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_poster);

        initView();
        initData();
    }

    private void initData() {
        patient = (Patient) getIntent().getSerializableExtra("data");
        imageUrl = getIntent().getStringExtra("url");

        // Both requests load the same URL: the background gets BlurTransformation with radius 18
        // and downsampling 8, while picView shows the picture unaltered.
        Glide.with(this).load(imageUrl).apply(RequestOptions.bitmapTransform(new BlurTransformation(18, 8))).into(backgroundView);

        Glide.with(this).load(imageUrl).into(picView);

        updateQrCode();
    }


    private void initView() {
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        backgroundView = (ImageView) findViewById(R.id.iv_bg);
        picView = (ImageView) findViewById(R.id.iv_pic);
        View button = findViewById(R.id.bt_back);

        qrCodeView = (ImageView) findViewById(R.id.iv_qrcode);
        LinearLayout wechatLayout = (LinearLayout) findViewById(R.id.ll_share_wx);
        LinearLayout wechatMomentsLayout = (LinearLayout) findViewById(R.id.ll_share_wechatmoments);
        LinearLayout sinaLayout = (LinearLayout) findViewById(R.id.ll_share_sina);
        LinearLayout localLayout = (LinearLayout) findViewById(R.id.ll_share_local);

        wechatLayout.setOnClickListener(this);
        wechatMomentsLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        localLayout.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    private void updateQrCode() {
        // The size is 200 dp converted to pixels and is used for both sides, so the QR image is
        // square.
        int qrSize = AppUtils.dip2px(this, 200.0F);
        // Any earlier QR bitmap is recycled before a new one is made, and the isRecycled check
        // keeps an already recycled bitmap from being recycled again.
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        qrBitmap = ImageUtils.createQRImage("http://h5.app.example/dl", qrSize, qrSize);
        qrCodeView.setImageBitmap(qrBitmap);
    }

    // 保存到sdcard
    private String saveShareImage(String path) {
        shareLayout.setDrawingCacheEnabled(true);
        shareLayout.setDrawingCacheQuality(1024 * 1024);
        shareLayout.setDrawingCacheBackgroundColor(Color.WHITE);
        // captureView draws the view onto a new canvas; it has to run on the UI thread, which is
        // why ShareTask calls this method from onPreExecute.
        Bitmap bitmap = captureView(shareLayout);

        // The file name is fixed, so each share overwrites the previous file. path must end with a
        // separator because it is joined by plain concatenation.
        String imageName = "share.jpg";
        String fileName = path + imageName;
        File file = new File(fileName);
        File parentFile = file.getParentFile();
        // Missing parent directories are created before writing.
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Returning null on any write failure makes ShareTask.doInBackground skip sharing and
            // return false.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }


        return fileName;
    }

    private Bitmap captureView(View v) {
        // The view must already be laid out, since a zero width or height makes
        // Bitmap.createBitmap throw. This holds by the time the user can tap a share button.
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);//创建和v类似的bitmap
        Canvas c = new Canvas(bmp);//创建画布
        c.drawColor(Color.WHITE);//画布背景色
        v.draw(c);//v上面已有内容装入画布
        return bmp;
    }

    private void saveImageToGallery() {
        shareLayout.setDrawingCacheEnabled(true);
        shareLayout.setDrawingCacheQuality(1024 * 1024);
        shareLayout.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap bitmap = captureView(shareLayout);

        // A millisecond timestamp gives each save its own file, unlike the fixed name used for
        // sharing.
        String imageName = System.currentTimeMillis() + ".jpg";
        String fileName = Configuration.SAVE_IMAGE_PATH + imageName;
        File file = new File(fileName);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // Inserting a row with the file path and JPEG MIME type, followed by the scan, makes the
        // image appear in gallery apps.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        AppUtils.scanPhotos(fileName, this);
        EETOPINApplication.showToast2("已保存至本地相册");
    }

    /**
     * Channel numbers come from onClick: 0 is WeChat, 1 is Moments, 2 is Weibo and 3 is a local
     * save. Any other value does nothing.
     */
    private void shareTo(int channel) {
        switch (channel) {
            case 0:
                new ShareTask().execute(Wechat.NAME);
                break;
            case 1:
                new ShareTask().execute(WechatMoments.NAME);
                break;
            case 2:
                // Weibo first checks for an installed client, and shows a toast and skips the task
                // when none is found.
                if (!AppUtils.isWeiBoClientAvailable(this)) {
                    EETOPINApplication.showToast2("请先安装微博");
                    return;
                }
                new ShareTask().execute(SinaWeibo.NAME);
                break;
            case 3:
                saveImageToGallery();
                break;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The loading indicator is hidden whatever the outcome.
        EETOPINApplication.getInstance().showLoading2(this, false);
        // arg1 carries the outcome code set by shareListener (1 success, 2 error, 3 cancel) and
        // arg2 the platform action. The action text is the fallback for any other code.
        String text = ShareUtils.actionToString(msg.arg2);
        switch (msg.arg1) {
            case 1: {
                // 成功
                text = " 分享成功 ";
            }
            break;
            case 2: {
                // 失败
                if ("WechatClientNotExistException".equals(msg.obj.getClass().getSimpleName())) {
                    text = getResources().getString(R.string.wechat_client_inavailable);
                } else if ("WechatTimelineNotSupportedException".equals(msg.obj.getClass()
                        .getSimpleName())) {
                    text = getResources().getString(R.string.wechat_client_inavailable);
                } else {
                    text = getResources().getString(R.string.share_failed);
                }
            }
            break;
            case 3: {
                // 取消
                text = " 分享取消 ";
            }
            break;
        }
        EETOPINApplication.showToast2(text);

        // Only success closes the screen, returning RESULT_OK; after a failure or cancel the
        // screen stays open for another try.
        if (msg.arg1 == 1) {
            setResult(RESULT_OK);
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_back:
                finish();
                break;
            case R.id.ll_share_wx:
                shareTo(0);
                break;
            case R.id.ll_share_wechatmoments:
                shareTo(1);
                break;
            case R.id.ll_share_sina:
                shareTo(2);
                break;
            case R.id.ll_share_local:
                shareTo(3);
                break;
        }
    }

    class ShareTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * path is set in onPreExecute on the UI thread before doInBackground reads it.
         */
        private String path;

        @Override
        protected Boolean doInBackground(String... params) {
            // A null path means the poster could not be written, so nothing is shared and the task
            // returns false.
            if (path != null) {
                // params[0] is the platform name passed by shareTo. A name that matches none of
                // the three still returns true without sharing.
                if (params[0].equals(Wechat.NAME))
                    ShareUtils.shareWeChatImg(path, Wechat.NAME, shareListener);
                else if (params[0].equals(WechatMoments.NAME))
                    ShareUtils.shareWeChatImg(path, WechatMoments.NAME, shareListener);
                else if (params[0].equals(SinaWeibo.NAME))
                    ShareUtils.shareSinaWeibo("分享图片", "", path, shareListener);
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // The indicator is hidden as soon as the share call returns, without waiting for the
            // platform callback.
            EETOPINApplication.getInstance().showLoading2(PosterActivity.this, false);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            EETOPINApplication.getInstance().showLoading2(PosterActivity.this, true);
            path = saveShareImage(Configuration.SAVE_IMAGE_PATH);
        }
    }


    /**
     * Each callback packs the outcome code in arg1, the action in arg2 and the platform or error
     * in obj. It then hands the message to UIHandler with this activity as the callback, so
     * handleMessage receives it.
     */
    private PlatformActionListener shareListener = new PlatformActionListener() {

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            // 操作失败的处理代码
            throwable.printStackTrace();

            Message msg = new Message();
            msg.arg1 = 2;
            msg.arg2 = action;
            msg.obj = throwable;
            UIHandler.sendMessage(msg, PosterActivity.this);
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
            // 分享成功的处理代码
            Message msg = new Message();
            msg.arg1 = 1;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, PosterActivity.this);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Message msg = new Message();
            msg.arg1 = 3;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, PosterActivity.this);
        }

    };

}
