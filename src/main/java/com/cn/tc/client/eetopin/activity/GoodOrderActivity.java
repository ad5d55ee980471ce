/*
 * Shows an order summary for a PayOrder passed in the launch intent and hands payment off to a web
 * page. initData reads the user id and bound number from shared preferences and fills the views
 * from the order. The buy button then opens the order's pay URL in WebViewActivity, with those two
 * values added by AppUtils.getWebSite, and closes this screen. initView must run before initData,
 * because initData writes into the bound views.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.PayOrder;
import com.cn.tc.client.eetopin.image.ImageLoader2;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;

public class GoodOrderActivity extends TitleBarActivity {

    private ImageView productImage;
    private TextView nameText;
    private TextView priceText;
    private TextView originalPriceText;
    private TextView hospitalText;
    private LinearLayout doctorLayout;
    private TextView doctorText;
    private TextView timeText;
    private TextView totalPriceText;
    private ImageView lineImage;
    private TextView numText;
    private PayOrder payOrder;
    private Button buyButton;
    private String userId;
    private String bindNumber;

    private void jumpToWebPay(String url) {
        // Only URLs accepted by AppUtils.isHttpUrl are opened; anything else makes the buy tap do
        // nothing.
        if(!AppUtils.isHttpUrl(url)){
            return;
        }
        Intent intent =new Intent(this,WebViewActivity.class);
        intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
        intent.putExtra("isYuyueVisible",true);
        intent.putExtra("INTENT_WEBVIEW_URL", AppUtils.getWebSite(url, bindNumber, userId, null));
        startActivity(intent);
        // finish() removes the order screen, so leaving the web page does not return here.
        finish();
    }


    private void initData() {
        SharedPrefs sharedPrefs= SharedPrefs.getInstance("sharedpref",this);
        userId=sharedPrefs.getString("userId","");
        // When nothing is stored, the fallbacks are an empty user id and an eleven-zero number,
        // and both are passed on to the pay page URL.
        bindNumber=sharedPrefs.getString("bind_number", "00000000000");
        payOrder= (PayOrder) getIntent().getSerializableExtra("payOrder");
        // Without an order, the views keep their layout defaults and no prices are filled in.
        if (payOrder==null){
            return;
        }
        ImageLoader2.getInstance().displayImage(payOrder.getPic(),productImage );
        nameText.setText(payOrder.getName());
        originalPriceText.setText("¥"+payOrder.getOriginal_price());
        hospitalText.setText(payOrder.getHospital_name());
        timeText.setText(payOrder.getTime());
        // The doctor row and its divider line are shown only when the order names an expert, and
        // are hidden otherwise.
        if (!TextUtils.isEmpty(payOrder.getExpert_name())){
            doctorText.setText(payOrder.getExpert_name());
            lineImage.setVisibility(View.VISIBLE);
            doctorLayout.setVisibility(View.VISIBLE);
        }else{
            doctorLayout.setVisibility(View.GONE);
            lineImage.setVisibility(View.GONE);
        }
        numText.setText("x"+payOrder.getNum());
        // Price and total are formatted only when present. The total also gets
        // AppUtils.getAccountStyle styling, while the original price is shown unformatted.
        if (!TextUtils.isEmpty(payOrder.getPrice())){
            String price="¥"+ AppUtils.numberFormat(payOrder.getPrice());
            priceText.setText(price);
        }
        if (!TextUtils.isEmpty(payOrder.getTotal_price())){
            String totalPrice="¥"+ AppUtils.numberFormat(payOrder.getTotal_price());
            totalPriceText.setText(AppUtils.getAccountStyle(this,totalPrice));
        }
    }

    private void initView() {
        productImage = (ImageView) findViewById(R.id.iv_img);
        lineImage= (ImageView) findViewById(R.id.iv_line);
        nameText = (TextView) findViewById(R.id.tv_name);
        numText = (TextView) findViewById(R.id.tv_num);
        priceText = (TextView) findViewById(R.id.tv_price);
        originalPriceText = (TextView) findViewById(R.id.tv_original_price);
        hospitalText = (TextView) findViewById(R.id.tv_hospital_name);
        doctorText = (TextView) findViewById(R.id.tv_doctor);
        timeText = (TextView) findViewById(R.id.tv_time);
        totalPriceText = (TextView) findViewById(R.id.tv_total_price);
        doctorLayout = (LinearLayout) findViewById(R.id.ll_doctor);
        buyButton = (Button) findViewById(R.id.bt_buy);

        // Replaces the view's paint flags with strike-through, so the original price is drawn
        // crossed out.
        originalPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        buyButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.bt_buy:
                // Nothing happens unless the order exists and carries a pay URL.
                if (payOrder!=null && !TextUtils.isEmpty(payOrder.getPayUrl())){ // 跳转Web支付
                    jumpToWebPay(payOrder.getPayUrl());
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_order);
        initView();
        initData();
    }

    @Override
    protected void setupButtons(ImageView btn_left, ImageView btn_right) {

    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onLeftClick() {
       finish();
    }

    @Override
    protected String getTitleText() {
        return "订单";
    }
}
