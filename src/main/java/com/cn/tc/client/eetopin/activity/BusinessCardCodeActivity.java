/*
 * Shows the signed-in user's business card as a QR code that encodes a card URL: a base URL from
 * Configuration followed by the "id" value read from the default shared preferences. onCreate runs
 * the steps in a fixed order: find the image view, read the id, then build the bitmap and put it
 * in the view. The screen is kept awake from creation until destruction. The title bar shows white
 * text on a transparent toolbar, and the left button closes the screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.ImageUtils;
import com.mellanix.base.utils.Configuration;

/**
 * 我的名片二维码界面
 */
public class BusinessCardCodeActivity extends TitleBarActivity {

    private ImageView qrImageView;              //二维码图片
    /**
     * Kept in a field so generateQrCode can recycle the previous bitmap before it creates a new
     * one.
     */
    private Bitmap qrBitmap;                    //二维码大图
    private String cardId;                      //名片ID
    private int qrSize;                         //显示的二维码尺寸
    private String cardUrl;                     //名片链接

    private void initView() {
        qrImageView = (ImageView) findViewById(R.id.iv_qrcode);
    }

    private void initData() {
        // Falls back to an empty string when no "id" is stored, so the URL then has no id
        // appended.
        cardId = SharedPrefs.getDefault(this).getString("id", "");
    }

    private void generateQrCode(){
        // Converts 200 dp into pixels, so the QR image is the same physical size on screens of
        // different density.
        qrSize = AppUtils.dip2px(this, 200);
        // Frees the native memory of any earlier bitmap before the field is replaced, unless it
        // was already recycled.
        if(qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        cardUrl = Configuration.BUSINESS_CARD_URL + cardId;
        qrBitmap = ImageUtils.createQRImage(cardUrl, qrSize, qrSize);
        qrImageView.setImageBitmap(qrBitmap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the code is shown; onDestroy clears this flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_business_card_code);
        initView();
        initData();
        // Must run after initView and initData, because it needs both qrImageView and cardId.
        generateQrCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected String getTitleText() {
        return "我的二维码";
    }

    @Override
    protected void setupTitleView(TextView textView) {
        super.setupTitleView(textView);
        textView.setTextColor(getResources().getColor(R.color.white));
        // The toolbar is inherited from TitleBarActivity and is made transparent here.
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    protected void setupButtons(ImageView left, ImageView right) {
        left.setImageResource(R.drawable.nav_leftbai);
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
    }

    @Override
    public boolean isWhite() {
        return true;
    }
}
