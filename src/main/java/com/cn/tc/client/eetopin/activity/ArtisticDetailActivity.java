/*
 * Shows one artwork image full screen from the "url" extra, alongside the Patient passed as
 * "data", and offers two actions: saving what the image view draws to the gallery, or opening
 * PosterActivity. Both actions are gated by imageLoaded, which only the listener on the second
 * Glide request sets. When PosterActivity returns RESULT_OK, the share tip is hidden and, if the
 * patient is not yet marked shared, the share flag is posted to the server. A successful reply is
 * then announced with a "bewt_setShare" broadcast.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.custom.photoview.PhotoView;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.entity.Patient;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.mellanix.base.utils.Configuration;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/*这个界面是作品查看大图的界面*/
public class ArtisticDetailActivity extends TitleBarActivity {

    // 图片绘画查看详情界面
    private PhotoView photoView;
    private Patient patient;
    private ImageView shareTipView;
    private String url;
    /**
     * Becomes true only in onResourceReady of the listened Glide request. A failed load leaves it
     * false, so save and poster taps show a failure toast instead of acting.
     */
    private boolean imageLoaded = false;

    /**
     * Ignores its argument and closes via ActivityCompat.finishAfterTransition, which plays a
     * started shared element return transition or else finishes normally.
     */
    private void finishWithTransition(View pictureView) {
        ActivityCompat.finishAfterTransition(this);
    }

    private void onPhotoTapped(ImageView pictureView, float x, float y) {
        ActivityCompat.finishAfterTransition(this);
    }

    /**
     * Returning true makes BaseActivity call statusBarDarkFont(false), so status bar text stays
     * light over the image.
     */
    @Override
    public boolean isWhite() {
        return true;
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {
        leftButton.setImageResource(R.drawable.nav_leftbai);
        // The toolbar is transparent and the title white, so the image shows behind the bar.
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        titleView.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artisticdetail);
        photoView = (PhotoView) findViewById(R.id.iv_img);
        shareTipView = (ImageView)findViewById(R.id.iv_share_tip);
        LinearLayout llSave = (LinearLayout) findViewById(R.id.ll_save);
        LinearLayout llPoster = (LinearLayout) findViewById(R.id.ll_poster);
        // The patient must be present: getIs_share is called on it a few lines below with no null
        // check.
        patient = (Patient) getIntent().getSerializableExtra("data");
        url = getIntent().getStringExtra("url");
        Glide.with(this)
                        .load(url)
                        .into(photoView);
        llSave.setOnClickListener(this);
        llPoster.setOnClickListener(this);
        // An exact string match on "1" hides the share tip. Any other value, including "0", leaves
        // it visible.
        if (patient.getIs_share().equals("1")) {
            shareTipView.setVisibility(View.GONE);
        }
        RequestOptions requestOptions = new RequestOptions().error(R.drawable.error_img);
        // Returning false from both callbacks lets Glide still set the loaded drawable, or the
        // error_img placeholder, into photoView.
        Glide.with(this)
                .load(url)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageLoaded = true;
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        EETOPINApplication.showToast2("图片加载失败");
                        return false;
                    }
                })
                .apply(requestOptions)
                .into(photoView);

        photoView.setOnClickListener(v -> finishWithTransition(v));
        // Both a plain click and a photo tap close the screen the same way.
        photoView.setOnPhotoTapListener((view, x, y) -> onPhotoTapped(view, x, y));
    }

    /**
     * The bitmap is sized to the view's current width and height, so the view must already be laid
     * out. It is filled white first so transparent areas come out white in the JPEG. It holds what
     * the view draws, at its current zoom and pan, not the source file.
     */
    private Bitmap captureView(View v) {
        Bitmap screenshot;
        screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(screenshot);
        c.drawColor(Color.WHITE);
        v.draw(c);
        return screenshot;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_save:
                if(imageLoaded){
                    savePhotoToGallery();
                }
                 else {
                     EETOPINApplication.showToast2("保存失败");
                 }
                break;
            case R.id.ll_poster:
                if(imageLoaded){
                    Intent intent = new Intent(this, PosterActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("data",patient);
                    // Request code 100 is the one onActivityResult checks before sharing.
                    startActivityForResult(intent, 100);
                } else {
                    EETOPINApplication.showToast2("生成失败");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Captures the view, writes it as a quality 100 JPEG under Configuration.SAVE_IMAGE_PATH, then
     * registers the file with MediaStore and a media scan. Each failure path shows a toast and
     * returns before any MediaStore entry is made.
     */
    private void savePhotoToGallery() {
        photoView.setDrawingCacheEnabled(true);
        photoView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        photoView.setDrawingCacheBackgroundColor(Color.WHITE);
        Bitmap bitmap = captureView(photoView);

        // The file name is the current epoch milliseconds plus ".jpg".
        String fileName = System.currentTimeMillis() + ".jpg";
        String filePath = Configuration.SAVE_IMAGE_PATH + fileName;
        File imageFile = new File(filePath);
        File parentFile = imageFile.getParentFile();
        // Missing parent directories are created so the FileOutputStream does not throw
        // FileNotFoundException.
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            boolean written = bitmap.compress(CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The stream is flushed and closed before checking the compress result, so a false
            // result still releases the file before returning.
            if (!written) {
                EETOPINApplication.showToast2("保存失败");
                return;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            EETOPINApplication.showToast2("保存失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            EETOPINApplication.showToast2("保存失败");
            return;
        }

        ContentValues values = new ContentValues();
        // The DATA column carries the absolute path of the file just written, then
        // AppUtils.scanPhotos is run on the same path.
        values.put(MediaStore.Images.Media.DATA, filePath);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        AppUtils.scanPhotos(filePath, this);
        EETOPINApplication.showToast2("已保存至本地相册");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 100 hides the tip and tries to share. A cancelled poster
        // screen changes nothing.
        if(requestCode == 100 && resultCode == RESULT_OK){
            shareTipView.setVisibility(View.GONE);
            requestShare();
        }
    }

    private void requestShare() {
        // The request is sent only when is_share is exactly "0". The local patient object is not
        // updated afterwards.
        if (patient.getIs_share().equals("0")) {
            HttpClient.post(Configuration.HTTP_HOST + "bewt/setShare", RequestParams.shareParams(patient.getPatient_id()), new ResponseCallback() {
                @Override
                public void onResponseSuccess(String json) {
                    handleShareResponse(json);
                }

                @Override
                public void onResponseFail(String json) {
                }
            });
        }
    }

    private void handleShareResponse(String json) {
        // A null result from DecryptionUtils.transtoObject is reported as a network error.
        JSONObject jsobj = DecryptionUtils.transtoObject(json);
        if (jsobj == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(jsobj);
        if (status.getStatus_code() == 0){
            // The broadcast needs status code 0 and a true "bizobj". A missing or non-boolean
            // "bizobj" reads as false through optBoolean, so nothing is sent.
            boolean bizobj = jsobj.optBoolean("bizobj");
            if(bizobj && patient != null) {
                Intent intent = new Intent("bewt_setShare");
                intent.putExtra("shareId", patient.getPatient_id());
                sendBroadcast(intent);
            }
        } else {
            // A non-zero status shows the server's own error message.
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }
}
