/*
 * Builds a share poster for one goods item and saves it to the device gallery. onCreate inflates
 * the layout, initView binds the views and buttons, and initData fills them from the intent: a
 * serialized RichbuyGoodsItem under "item", a product image file path under "filePath", and a QR
 * code drawn from the item's share URL. The save button goes through a storage-permission check.
 * Once permission is granted, saveViewToGallery renders the poster layout to a JPEG, registers it
 * with MediaStore and sets posterSaved, which the caller reads to decide whether to toast before
 * closing. The activity sits in the application's activity list for its lifetime and reports
 * resume and pause to Umeng analytics.
 */
package com.cn.tc.client.eetopin.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.RichbuyGoodsItem;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.ImageUtils;
import com.cn.tc.client.eetopin.utils.PermissionUtils;
import com.mellanix.base.utils.Configuration;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class GoodShareActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Root of the poster; its whole drawn area becomes the saved JPEG.
     */
    private LinearLayout posterLayout;//海报视图
    private RichbuyGoodsItem goodsItem;
    private ImageView productImage, qrCodeImage;//产品图，二维码
    private TextView nameText, priceText, originalPriceText, hospitalText;
    /**
     * Current QR bitmap at 72dp. createQrCode recycles and replaces it on each call, and it stays
     * null when the item has no share URL.
     */
    Bitmap qrBitmap;
    /**
     * Outcome of the last saveViewToGallery call; it is true only after the JPEG is written and
     * inserted into MediaStore.
     */
    private boolean posterSaved;

    /**
     * Requires initView to have run first, because it writes straight into the bound views; it
     * also expects the "item" extra to be present.
     */
    private void initData() {
        goodsItem = (RichbuyGoodsItem) getIntent().getSerializableExtra("item");
        String hospitalName = goodsItem.getSubhospital_name();
        String goodsName = goodsItem.getName();
        String price = "\u00A5" + AppUtils.numberFormat(goodsItem.getPrice());
        String originalPrice = "\u00A5" + goodsItem.getOriginalPrice();
        String filePath = getIntent().getStringExtra("filePath");

        // With an empty share URL no QR is built, so qrBitmap stays null on a first run and the QR
        // view below is set to show nothing.
        if (!TextUtils.isEmpty(goodsItem.getShareURL())){
            createQrCode(goodsItem.getShareURL());
        }


        Bitmap imgBitmap;
        // decodeFile returns null for a path it cannot decode, which leaves the product image
        // empty.
        imgBitmap = BitmapFactory.decodeFile(filePath);
        productImage.setImageBitmap(imgBitmap);
        qrCodeImage.setImageBitmap(qrBitmap);
        nameText.setText(goodsName);

        priceText.setText(price);
        originalPriceText.setText(originalPrice);

        hospitalText.setText(hospitalName);
    }

    private void initView() {
        Button btn_confirm = findViewById(R.id.positiveButton);
        Button btn_dismiss = findViewById(R.id.negativeButton);
        productImage = findViewById(R.id.iv_img);
        qrCodeImage = findViewById(R.id.iv_code);
        posterLayout = findViewById(R.id.ll_bg);
        nameText = findViewById(R.id.tv_name);
        originalPriceText = findViewById(R.id.tv_original_price);
        priceText = findViewById(R.id.tv_price);
        hospitalText = findViewById(R.id.tv_hospital_name);
        btn_dismiss.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        // Sets the original-price paint flags to strike-through so that price is drawn crossed out
        // beside the current one.
        originalPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Renders the QR at 120dp and then scales it down to 72dp without filtering. At density 3, for
     * example, that is 360px scaled to 216px. Any previous QR bitmap is recycled first so repeated
     * calls do not hold old pixels.
     */
    private void createQrCode(String content) {
        int codeSize = AppUtils.dp2px(this, 120);
        //先按120dp生成二维码，再缩放到72dp
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }

        Bitmap bitmap;
        qrBitmap = ImageUtils.createQRImage(content, codeSize, codeSize);
        bitmap = Bitmap.createScaledBitmap(qrBitmap, AppUtils.dp2px(this, 72), AppUtils.dp2px(this, 72), false);
        // createScaledBitmap can return the source itself when the size already matches; recycling
        // only when the two differ keeps the bitmap in use alive.
        if (qrBitmap != bitmap) {
            qrBitmap.recycle();
            qrBitmap = bitmap;
        }
    }

    /**
     * Needs a laid-out view: it uses the view's current width and height, and createBitmap throws
     * when either is zero. Here it runs only from the save button, after layout.
     */
    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG has no alpha, so transparent parts of the poster are painted white first instead of
        // being left undefined.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the poster as a JPEG under Configuration.SAVE_IMAGE_PATH, inserts it into MediaStore
     * and asks AppUtils to scan it. posterSaved tells the caller whether every step got through.
     */
    private void saveViewToGallery() {
        posterLayout.setDrawingCacheEnabled(true);
        posterLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        posterLayout.setDrawingCacheBackgroundColor(Color.WHITE);
        //截屏保存
        Bitmap bitmap = captureView(posterLayout);

        String fileName = System.currentTimeMillis() + ".jpg";
        // The directory is joined directly to the name, so SAVE_IMAGE_PATH must end with a
        // separator; the millisecond timestamp keeps successive saves apart.
        String filePath = Configuration.SAVE_IMAGE_PATH + fileName;
        File file = new File(filePath);
        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Cleared before writing so that a failed attempt never reports an earlier success.
        posterSaved = false;
        FileOutputStream fos = null;
        try {
            // A failed write is printed and ends the save before the gallery insert and scan
            // below.
            fos = new FileOutputStream(file);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos); //0-100 压缩比
            fos.flush();
            fos.close();
            // A false result from compress ends the save without the gallery steps; the finally
            // block still closes the stream.
            if (!written) {
                return;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        ContentValues values = new ContentValues();
        // The DATA column points the new MediaStore row at the absolute path just written.
        values.put(MediaStore.Images.Media.DATA, filePath);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        AppUtils.scanPhotos(filePath, this);
        posterSaved = true;
    }

    /**
     * Fills R.string.permission_notice with the storage label and offers to request
     * WRITE_EXTERNAL_STORAGE again with request code 100; cancel only dismisses, leaving the
     * poster open.
     */
    private void showPermissionDialog() {
        String text = getResources().getString(R.string.permission_notice);
        String param = "\u5B58\u50A8";//存储
        text = String.format(text, param);
        new AlertDialog.Builder(this)
                .setTitle("\u6743\u9650\u7533\u8BF7")//权限申请
                .setMessage(text)
                .setPositiveButton(R.string.permisson_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //重新申请权限
                        PermissionUtils.requestPermission(GoodShareActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 100);
                    }
                })
                .setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Passing zero for both animations removes the exit transition when the poster closes.
     */
    @Override
    public void finish() {
        super.finish();
        //设置没有动画
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.positiveButton://保存

                // A permanent denial requests again, a plain denial shows the explanation dialog,
                // and a grant saves, toasts only when posterSaved is true, and finishes whether or
                // not the save worked.
                PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtils.OnPermissionListener() {
                    @Override
                    public void alwaysDenied(String... permissions) {
                        //申请权限被用户拒绝且勾选了不再提示
                        PermissionUtils.requestPermission(GoodShareActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 100);
                    }

                    @Override
                    public void onPermissionDenied(String... permissions) {
                        showPermissionDialog();
                    }

                    @Override
                    public void onPermissionGranted() {
                        saveViewToGallery();
                        if (posterSaved) {
                            EETOPINApplication.showToast2("\u5DF2\u4FDD\u5B58\u81F3\u672C\u5730\u76F8\u518C");//已保存至本地相册
                        }
                        finish();
                    }
                });
                break;
            case R.id.negativeButton://取消
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and removed in onDestroy, so the application's list holds this activity
        // only while it exists.
        EETOPINApplication.getInstance().getActivities().add(this);
        setContentView(R.layout.activity_goodshare);

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EETOPINApplication.getInstance().getActivities().remove(this);
    }

    @Override
    protected void onPause() {
        // Paired with MobclickAgent.onResume in onResume so analytics can time the visible
        // session.
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionResult(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, grantResults, new PermissionUtils.OnPermissionListener() {
            @Override
            public void alwaysDenied(String... permissions) {
                //申请权限被用户拒绝且勾选了不再提示
                PermissionUtils.goToAppSetting(GoodShareActivity.this, "\u5B58\u50A8");//存储
            }

            @Override
            public void onPermissionDenied(String... permissions) {
                showPermissionDialog();
            }

            @Override
            public void onPermissionGranted() {
                saveViewToGallery();
                if (posterSaved) {
                    EETOPINApplication.showToast2("\u5DF2\u4FDD\u5B58\u81F3\u672C\u5730\u76F8\u518C");//已保存至本地相册
                }
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
