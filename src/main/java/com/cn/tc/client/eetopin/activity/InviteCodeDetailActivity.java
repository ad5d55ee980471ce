/*
 * Renders the invite code from the "code" extra with a generated QR image, and either shares a
 * snapshot of that content or saves it to the gallery. The share button toggles a bottom popup.
 * Picking an item stores its index in pendingShareType and checks storage permission, either
 * directly or after the system dialog, before performShare runs. Types 0 to 2 capture the scroll
 * view to a JPEG in ShareImageTask and pass it to ShareUtils in the background, while type 3
 * writes it into the media store. Share callbacks are posted through UIHandler to handleMessage,
 * which hides the loading indicator and shows a toast.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.ShareAdapter;
import com.cn.tc.client.eetopin.custom.SharePopupWindow;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.ImageUtils;
import com.cn.tc.client.eetopin.utils.PermissionUtils;
import com.cn.tc.client.eetopin.utils.ShareUtils;
import com.mellanix.base.utils.Configuration;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class InviteCodeDetailActivity extends TitleBarActivity implements ShareAdapter.OnItemClickListener, Handler.Callback {
    private ImageView qrImageView;
    private TextView inviteCodeView;
    private NestedScrollView contentScrollView;
    private SharePopupWindow sharePopup;
    /**
     * Only one QR bitmap is kept; generateQrCode recycles the previous one before replacing it.
     */
    Bitmap qrBitmap;
    /**
     * Kept across the asynchronous permission request so the result callback knows which share to
     * run; the initial -1 matches no case in performShare.
     */
    private int pendingShareType = -1; // 请求分享的类型

    private void generateQrCode() {
        // The image is 200 dp square, converted to pixels for this screen's density.
        int size = AppUtils.dip2px(this, 200);
        if(qrBitmap != null) {
            if(!qrBitmap.isRecycled()) {
                qrBitmap.recycle();
            }
            qrBitmap = null;
        }
        qrBitmap = ImageUtils.createQRImage("http://h5.app.example/dl", size, size);
        qrImageView.setImageBitmap(qrBitmap);
    }

    /**
     * 截取分享内容，并保存至本地
     * @param path
     * @return 内容图片的本地地址
     */
    private String captureShareImage(String path) {
        // The drawing cache is set to high quality with a white background before AppUtils takes
        // the bitmap.
        contentScrollView.setDrawingCacheEnabled(true);
        contentScrollView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        contentScrollView.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap bitmap = AppUtils.loadBitmapFromView(contentScrollView);

        // 保存裁剪图
        String saveFile = path + "share.jpg";
        // The file name is appended directly, so path must end with a separator; every capture
        // overwrites the same share.jpg.
        File file = new File(saveFile);
        File parent = file.getParentFile();
        if(!parent.exists()) {
            parent.mkdirs(); // 先创建父目录，后续才能创建文件
        }
        // The bitmap is saved as a JPEG at quality 100. Any open or write failure is logged and
        // null is returned, which callers treat as nothing to share or save.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            return saveFile;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 处理分享请求
     * @param type
     */
    private void performShare(int type) {
        // The popup is closed before any work, and its dismiss listener restores the background.
        if(sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
        switch (type) {
            case 0: // 微信好友
                new ShareImageTask().execute(Wechat.NAME);
                break;
            case 1: // 微信朋友圈
                new ShareImageTask().execute(WechatMoments.NAME);
                break;
            case 2: // 微博
                // Weibo sharing requires the client app to be installed; without it, only a toast
                // is shown.
                Boolean isSinaWeiboInstalled = AppUtils.isWeiBoClientAvailable(this);
                if (!isSinaWeiboInstalled) {
                    EETOPINApplication.showToast2("请先安装微博");
                    return;// 未安装客户端
                }
                new ShareImageTask().execute(SinaWeibo.NAME);
                break;
            case 3:
                // 截取保存，且提醒用户保存至手机相册
                String savedFile = captureShareImage(Configuration.SAVE_IMAGE_PATH);
                // A failed capture ends quietly, with no toast.
                if(savedFile == null) {
                    break;
                }
                // The saved path is registered in the media store as a JPEG and then scanned so it
                // shows up in the gallery.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, savedFile);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                AppUtils.scanPhotos(savedFile, this);
                EETOPINApplication.showToast2("已保存至本地相册");
                break;
        }
    }

    private void showStoragePermissionDialog() {
        String msg = String.format(
                getResources().getString(R.string.permission_notice),
                "存储");
        // Explains why storage access is needed. The positive button requests
        // WRITE_EXTERNAL_STORAGE again with code 100, whose answer arrives in
        // onRequestPermissionsResult; cancel does nothing.
        new AlertDialog.Builder(InviteCodeDetailActivity.this)
                .setTitle("权限申请")
                .setMessage(msg)
                .setPositiveButton(R.string.permisson_confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        PermissionUtils.requestPermission(InviteCodeDetailActivity.this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 100);
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * 显示分享弹框
     */
    private void toggleSharePopup() {
        // The popup is created once, with this activity as its item click listener. Its dismiss
        // listener resets the window dimming to 1.0 however the popup closes.
        if(sharePopup == null) {
            sharePopup = new SharePopupWindow(this, true, this);
            sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    AppUtils.darkenBackgroud(InviteCodeDetailActivity.this, 1.0f);
                }
            });
        }
        if(sharePopup.isShowing()) {
            sharePopup.dismiss();
            AppUtils.darkenBackgroud(this, 1.0f);
        } else {
            // Opening the popup dims the window to 0.7 and anchors it at the bottom of the root
            // layout.
            AppUtils.darkenBackgroud(this, 0.7f);
            sharePopup.showAtLocation((View) findViewById(R.id.ll_rootview), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void initData(){
        String code = getIntent().getStringExtra("code");
        inviteCodeView.setText(code);
        generateQrCode();
    }

    private void initView(){
        contentScrollView = (NestedScrollView) findViewById(R.id.netScrollView);
        qrImageView = (ImageView) findViewById(R.id.iv_qrcode);
        inviteCodeView = (TextView) findViewById(R.id.tv_invitecode);
        Button shareButton = (Button) findViewById(R.id.bt_share);

        shareButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitedetail);
        // initView runs first because initData writes into the views it binds.
        initView();
        initData();
    }

    @Override
    protected void setupTitleView(TextView titleView) {
        super.setupTitleView(titleView);
        // Sets white title text on a transparent toolbar over this screen's own background.
        titleView.setTextColor(getResources().getColor(R.color.white));
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {
        leftButton.setImageResource(R.drawable.nav_leftbai);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    public void onItemClick(int index) {
        // The index is stored first because permission may be granted later, in
        // onRequestPermissionsResult, which reads it back. When permission is always denied at
        // this point, it is simply requested again.
        pendingShareType = index;
        PermissionUtils.checkPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        performShare(pendingShareType);
                    }

                    @Override
                    public void onPermissionDenied(String... deniedPermission) {
                        showStoragePermissionDialog();
                    }

                    @Override
                    public void alwaysDenied(String... alwaysDenyPermission) {
                        PermissionUtils.requestPermission(InviteCodeDetailActivity.this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 100);
                    }
                });
    }

    class ShareImageTask extends AsyncTask<String, Integer, Boolean> {
        private String savedFile;

        @Override
        protected Boolean doInBackground(String... params) {
            // savedFile is set in onPreExecute on the UI thread because capturing reads views; a
            // failed capture returns false before any share call.
            if(savedFile == null) {
                return false;
            }
            // The platform name given to execute picks the ShareUtils call; a name that matches
            // none of them still returns true.
            if(params[0].equals(Wechat.NAME)) {
                // 微信分享好友
                ShareUtils.shareWeChatImg(savedFile, Wechat.NAME, shareListener);
            } else if(params[0].equals(WechatMoments.NAME)) {
                // 微信分享朋友圈
                ShareUtils.shareWeChatImg(savedFile, WechatMoments.NAME, shareListener);
            } else if(params[0].equals(SinaWeibo.NAME)) {
                // 微博分享
                ShareUtils.shareSinaWeibo("分享图片", "",
                        savedFile, shareListener);
            }
            return true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading indicator shown here is hidden in onPostExecute, and again in
            // handleMessage when the share result arrives.
            EETOPINApplication.getInstance().showLoading2(InviteCodeDetailActivity.this, true);
            savedFile = captureShareImage(Configuration.SAVE_IMAGE_PATH);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            EETOPINApplication.getInstance().showLoading2(InviteCodeDetailActivity.this, false);
        }
    }

    /**
     * Each callback puts a result code in arg1 (1 complete, 2 error, 3 cancel), the action in
     * arg2, and the platform or throwable in obj. It then posts the message through UIHandler so
     * handleMessage runs with this activity as the callback.
     */
    private PlatformActionListener shareListener = new PlatformActionListener() {

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            throwable.printStackTrace();
            Message msg = new Message();
            msg.arg1 = 2;
            msg.arg2 = action;
            msg.obj = throwable;
            UIHandler.sendMessage(msg, InviteCodeDetailActivity.this);
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            Message msg = new Message();
            msg.arg1 = 1;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, InviteCodeDetailActivity.this);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            Message msg = new Message();
            msg.arg1 = 3;
            msg.arg2 = action;
            msg.obj = platform;
            UIHandler.sendMessage(msg, InviteCodeDetailActivity.this);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        // The loading indicator is hidden once more, then arg1 picks the toast: success, cancel,
        // or an error text chosen by the exception's simple class name. Both WeChat client
        // exceptions share one message, and an unknown arg1 falls back to the action name from
        // arg2.
        EETOPINApplication.getInstance().showLoading2(InviteCodeDetailActivity.this, false);
        String expName = ShareUtils.actionToString(msg.arg2);
        String forShow = expName;
        switch (msg.arg1) {
            case 1:
                forShow = " 分享成功 ";
                break;
            case 2:
                String expClassName = msg.obj.getClass().getSimpleName();
                if ("WechatClientNotExistException".equals(expClassName)) {
                    forShow = getResources().getString(R.string.wechat_client_inavailable);
                } else  if ("WechatTimelineNotSupportedException".equals(expClassName)) {
                    forShow = getResources().getString(R.string.wechat_client_inavailable);
                } else {
                    forShow = getResources().getString(R.string.share_failed);
                }
                break;
            case 3: {
                forShow = " 分享取消 ";
            }
            break;
        }
        EETOPINApplication.showToast2(forShow);
        // Returning false reports the message as not consumed.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Unlike onItemClick, an always-denied result here sends the user to the app settings page
        // for storage. A grant runs the share stored in pendingShareType, and a denial shows the
        // explanation dialog.
        PermissionUtils.onRequestPermissionResult(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, grantResults, new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        performShare(pendingShareType);
                    }

                    @Override
                    public void onPermissionDenied(String... deniedPermission) {
                        showStoragePermissionDialog();
                    }

                    @Override
                    public void alwaysDenied(String... alwaysDenyPermission) {
                        PermissionUtils.goToAppSetting(InviteCodeDetailActivity.this, "存储");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.bt_share:
                toggleSharePopup();
                break;
        }
    }

}
