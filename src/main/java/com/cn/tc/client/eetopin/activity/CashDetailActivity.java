/*
 * Shows one cash coupon passed in as the "data" intent extra. Its fields are bound to the views
 * right away from that object. A POST then fetches the coupon's current status, which decides
 * whether a barcode of its verification code is drawn. Without the extra, both the binding and the
 * request return early.
 */
package com.cn.tc.client.eetopin.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.CashCouponItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.ImageUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;

public class CashDetailActivity extends TitleBarActivity {
    private CashCouponItem couponItem;
    private ImageView qrCodeView;
    private TextView titleView2, amountView, verifyCodeView, timeView, hintView, hospitalView, doctorView, sourceView;
    private int couponStatus = 0;//券状态，为0时显示条码
    private String userId;


    /**
     * Sends the user id and coupon id. Only a successful response is handled, and a failure gets
     * no feedback.
     */
    private void loadCouponDetail() {
        if (couponItem == null) {
            return;
        }
        HttpClient.post(this, Configuration.HTTP_HOST + "Index/GetCrashCouponsInfo", RequestParams.K0(userId, couponItem.getId()), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                handleCouponDetailJson(response);
            }

            @Override
            public void onResponseFail(String response) {
            }
        });

    }


    private void updateQrCodeByStatus() {
        // Status 0 draws a 250×80 dp barcode from the verify code, and 1 or 2 hide both the
        // barcode and the code text. Any other value leaves the views unchanged.
        if (couponStatus == 0) {
            qrCodeView.setVisibility(View.VISIBLE);
            // couponItem is non-null here, because loadCouponDetail, the only route to this
            // method, returns early without it.
            Bitmap bitmap = ImageUtils.creatBarcode(this, couponItem.getVerfiy_code(), ImageUtils.dip2px(this, 250f), ImageUtils.dip2px(this, 80f), false, false);
            qrCodeView.setImageBitmap(bitmap);
        } else if (couponStatus == 1) {
            qrCodeView.setVisibility(View.GONE);
            verifyCodeView.setVisibility(View.GONE);
        } else if (couponStatus == 2) {
            qrCodeView.setVisibility(View.GONE);
            verifyCodeView.setVisibility(View.GONE);
        }
    }


    private void bindCouponViews() {
        if (couponItem == null) return;
        titleView2.setText(couponItem.getTitle());
        String text;
        // An empty or "0" amount is shown as 0.00 instead of going through AppUtils.getMoney.
        if (TextUtils.isEmpty(couponItem.getAmount()) || couponItem.getAmount().equals("0")) {
            text = String.format(getString(R.string.cash_detail_amount), "0.00");
        } else {
            text = String.format(getString(R.string.cash_detail_amount), AppUtils.getMoney(couponItem.getAmount()));
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // Applies two RMBStyle20 spans: one on the ¥ sign and one from after the first "." to the
        // end. Example: if the formatted text were "¥12.50", the spans would cover indexes 0 to 1
        // and 4 to 6.
        ssb.setSpan(new TextAppearanceSpan(this, R.style.RMBStyle20), text.indexOf("¥"), text.indexOf("¥") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new TextAppearanceSpan(this, R.style.RMBStyle20), text.indexOf(".") + 1, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        amountView.setText(ssb);
        verifyCodeView.setText(String.format(getString(R.string.cash_detail_verifycode), couponItem.getVerfiy_code()));
        timeView.setText(String.format(getString(R.string.cash_detail_time), TimeUtils.FormatTimeFormS(couponItem.getExpire_time(), "yyyy-MM-dd")));
        hintView.setText(String.format(getString(R.string.cash_detail_hint_new), couponItem.getEnt_name()));

        hospitalView.setText(couponItem.getEnt_name());
        // An empty expert name shows the fixed label 不限 (unrestricted).
        if (TextUtils.isEmpty(couponItem.getExpert_name())) {
            doctorView.setText("不限");
        }else {
            doctorView.setText(couponItem.getExpert_name());
        }
        sourceView.setText(couponItem.getSource());
    }




    private void initData() {
        couponItem = (CashCouponItem) getIntent().getSerializableExtra("data");
        // Reads "global_user_id" from the "sharedpref" file; a missing value gives "".
        userId = SharedPrefs.getNamed("sharedpref", this).getString("global_user_id", "");
    }

    private void initView() {
        qrCodeView = findViewById(R.id.cash_detail_qrcode);
        titleView2 = findViewById(R.id.cash_detail_title);
        amountView = findViewById(R.id.cash_detail_amount);
        verifyCodeView = findViewById(R.id.cash_detail_verifycode);
        timeView = findViewById(R.id.cash_detail_time);
        hintView = findViewById(R.id.cash_detail_hint);

        hospitalView = findViewById(R.id.cash_coupon_hospital);
        doctorView = findViewById(R.id.cash_coupon_doctor);
        sourceView = findViewById(R.id.cash_coupon_source);

    }






    /**
     * Only status_code 0 with a business object updates couponStatus and the barcode. A null
     * decrypt result shows a network error toast, and other codes show the server's message.
     */
    protected void handleCouponDetailJson(String response) {
        JSONObject json = DecryptionUtils.transtoObject(response);
        if (json == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus status = JsonUtils.getStatus(json);
        JSONObject bizobj = JsonUtils.getBIZOBJ_JSONObject(json);
        if (status.getStatus_code() == 0) {
            if (bizobj != null) {
                couponStatus = bizobj.optInt("status");
                updateQrCodeByStatus();
            }
        } else {
            EETOPINApplication.showToast2(status.getError_msg());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_detail);
        // initView and then initData must run before bindCouponViews, which writes to the views
        // and reads couponItem.
        initView();
        initData();
        bindCouponViews();
        loadCouponDetail();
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
        return "现金券详情";
    }

    @Override
    protected void setupTitleView(TextView titleView) {
        super.setupTitleView(titleView);
        titleView.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void setupButtons(ImageView leftIcon, ImageView rightIcon) {
        leftIcon.setImageResource(R.drawable.nav_leftbai);
        // Also sets the inherited toolbar to the main color, behind the white title and white back
        // icon.
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_main));
    }


}
