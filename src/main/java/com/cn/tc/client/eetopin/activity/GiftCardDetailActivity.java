/*
 * Shows one gift card: its card number as both a QR code and text, plus the amount, purchase time
 * and the two hospital names held in the GiftCardItem passed in the launch intent. start() stores
 * the item under "item", and initData reads it after initView has bound the views. The title bar
 * is restyled with white text over a transparent toolbar.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.GiftCardItem;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.ImageUtils;

public class GiftCardDetailActivity extends TitleBarActivity {

    private ImageView qrImageView;
    private Bitmap qrBitmap;
    private TextView numText;
    private TextView amountText;
    private TextView useText;
    private TextView openText;
    private TextView buyTimeText;
    private void showQrCode(String content) {
        // The QR side is three fifths of the screen width, so 1080 px gives a 648 px square. Any
        // earlier bitmap is recycled first, so repeated calls hold only one.
        int qrCodeSize=AppUtils.getScreenWidth(this)*3/5;
        if (qrBitmap!=null && !qrBitmap.isRecycled()){
            qrBitmap.recycle();
            qrBitmap=null;
        }
        qrBitmap =ImageUtils.createQRImage(content,qrCodeSize,qrCodeSize);
        qrImageView .setImageBitmap(qrBitmap);
        qrImageView.setVisibility(View.VISIBLE);

    }

    public static void start(Activity activity, GiftCardItem item) {
        Intent intent =new Intent(activity,GiftCardDetailActivity.class);
        intent.putExtra("item",item);
        activity.startActivity(intent);
    }

    private void initData() {
        // Expects the "item" extra set by start(). The card number feeds both the QR code and the
        // formatted number text.
        GiftCardItem item= (GiftCardItem) getIntent().getSerializableExtra("item");
        showQrCode(item.getCard_no());
        numText.setText(AppUtils.getCardNum(item.getCard_no()));
        amountText.setText("¥"+item.getAmount());
        useText.setText(item.getUse_hospital());
        buyTimeText.setText(item.getBuy_time());
        openText.setText(item.getOpen_hospita());
    }

    private void initView() {
        qrImageView = (ImageView) findViewById(R.id.iv_code);
        numText = (TextView) findViewById(R.id.tv_num);
        amountText = (TextView) findViewById(R.id.tv_amount);
        useText = (TextView) findViewById(R.id.tv_use);
        openText = (TextView) findViewById(R.id.tv_open);
        buyTimeText = (TextView) findViewById(R.id.tv_buytime);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giftcarddetail);
        initView();
        initData();
    }

    @Override
    protected void setupTitleView(TextView titleView) {
        super.setupTitleView(titleView);
        titleView.setTextColor(ContextCompat.getColor(this,R.color.white));
    }

    @Override
    protected void setupExtraViews(ImageView leftView, ImageView rightView, TextView rightText) {
        super.setupExtraViews(leftView, rightView, rightText);
        // The toolbar is made transparent and the back icon is swapped for a white one, matching
        // the white title set in setupTitleView.
        toolbar.setBackgroundColor(ContextCompat.getColor(this,R.color.transparent));
        leftView.setImageResource(R.drawable.nav_leftbai);
    }

    @Override
    protected void onLeftClick() {
       finish();
    }
    @Override
    protected void setupButtons(ImageView btn_left, ImageView btn_right) {

    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected String getTitleText() {
        return "礼品卡";
    }
}
