/*
 * Shows the detail of one cash coupon passed under the "data" extra and asks
 * Index/GetCrashCouponsInfo for its current status, which picks the stamp image. onCreate finds
 * the views, reads the coupon and user id, binds the coupon's fields and then starts the request,
 * so every text is filled from the passed coupon before any network reply arrives.
 * handleInfoResponse stores the returned status in couponStatus and redraws the stamp. The title
 * bar uses a white title and white back icon on the main colour.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.entity.CashCouponItem;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.mellanix.base.utils.Configuration;

import org.json.JSONObject;

public class ExpireCashDetailActivity extends TitleBarActivity {
    private CashCouponItem coupon;
    private TextView titleView3;
    private TextView amountView;
    private TextView timeView;
    private TextView hintView;
    private TextView hospitalView;
    private TextView doctorView;
    private TextView sourceView;
    private ImageView statusImage;
    private String userId;
    /**
     * Status reported by the server; 1 and 2 each pick their own stamp, and any other value,
     * including the default 0, picks yiguoqi.
     */
    private int couponStatus = 0;

    private void loadCouponInfo() {
        // Without a coupon there is no id to ask about, so no request is made.
        if (coupon == null) {
            return;
        }
        String url = Configuration.HTTP_HOST + "Index/GetCrashCouponsInfo";
        HttpClient.post(this, url, RequestParams.cashCouponInfo(userId, coupon.getId()), new ResponseCallback() {
            @Override
            public void onResponseSuccess(String response) {
                handleInfoResponse(response);
            }

            // Failures are ignored, so the stamp view keeps whatever image it already shows.
            @Override
            public void onResponseFail(String errorMsg) {
            }
        });
    }

    private void updateStatusImage() {
        if (couponStatus == 1) {
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.yishiyong));
        } else if (couponStatus == 2) {
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.yituikuan));
        } else {
            statusImage.setImageDrawable(getResources().getDrawable(R.drawable.yiguoqi));
        }
    }

    private void bindCoupon() {
        if (coupon == null) {
            return;
        }
        titleView3.setText(coupon.getTitle());
        // The formatted money is inserted into the cash_detail_amount template, and two spans then
        // restyle parts of the result with RMBStyle20.
        String amount = String.format(getString(R.string.cash_detail_amount), AppUtils.getMoney(coupon.getAmount()));
        SpannableStringBuilder builder = new SpannableStringBuilder(amount);
        // The first span covers just the ¥ sign and the second runs from after the first decimal
        // point to the end, leaving the integer part in the view's own style. For a text such as
        // "¥12.50", the spans cover index 0 to 1 and index 4 to 6.
        builder.setSpan(new TextAppearanceSpan(this, R.style.RMBStyle20), amount.indexOf("¥"), amount.indexOf("¥") + 1, 33);
        builder.setSpan(new TextAppearanceSpan(this, R.style.RMBStyle20), amount.indexOf(".") + 1, amount.length(), 34);
        amountView.setText(builder);

        // The expiry time is formatted as a date only, in yyyy-MM-dd form, before it is placed
        // into the template.
        String time = String.format(getString(R.string.cash_detail_time), TimeUtils.FormatTimeFormS(coupon.getExpire_time(), "yyyy-MM-dd"));
        timeView.setText(time);
        hintView.setText(String.format(getString(R.string.cash_detail_hint_new), coupon.getEnt_name()));
        hospitalView.setText(coupon.getEnt_name());
        // An empty expert name shows "不限" instead of leaving the line blank.
        if (!TextUtils.isEmpty(coupon.getExpert_name())) {
            doctorView.setText(coupon.getExpert_name());
        } else {
            doctorView.setText("不限");
        }
        sourceView.setText(coupon.getSource());
    }

    private void initData() {
        coupon = (CashCouponItem) getIntent().getSerializableExtra("data");
        userId = SharedPrefs.getInstance("sharedpref", this).getString("global_user_id", "");
    }

    @Override
    protected void setupTitleView(TextView titleView) {
        super.setupTitleView(titleView);
        // The title text is turned white so that it shows against the main-colour toolbar set in
        // setupButtons.
        titleView.setTextColor(getResources().getColor(R.color.white));
    }

    private void initView() {
        titleView3 = (TextView) findViewById(R.id.cash_detail_title);
        amountView = (TextView) findViewById(R.id.cash_detail_amount);
        timeView = (TextView) findViewById(R.id.cash_detail_time);
        hintView = (TextView) findViewById(R.id.cash_detail_hint);
        hospitalView = (TextView) findViewById(R.id.cash_coupon_hospital);
        doctorView = (TextView) findViewById(R.id.cash_coupon_doctor);
        sourceView = (TextView) findViewById(R.id.cash_coupon_source);
        statusImage = (ImageView) findViewById(R.id.cash_detail_img);
    }

    protected void handleInfoResponse(String response) {
        JSONObject jsonObject = DecryptionUtils.transtoObject(response);
        if (jsonObject == null) {
            EETOPINApplication.showToast2("网络错误！");
            return;
        }
        JSONStatus jsonStatus = JsonUtils.getStatus(jsonObject);
        JSONObject jsonObjectBIZOBJ = JsonUtils.getBIZOBJ_JSONObject(jsonObject);
        if (jsonStatus.getStatus_code() == 0) {
            if (jsonObjectBIZOBJ != null) {
                // optInt yields 0 when the key is missing or not numeric, and 0 selects the
                // default stamp.
                couponStatus = jsonObjectBIZOBJ.optInt("status");
                updateStatusImage();
            }
        } else {
            EETOPINApplication.showToast2(jsonStatus.getError_msg());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expire_cash_detail);
        initView();
        // initData must come before bindCoupon and loadCouponInfo because both read coupon, and
        // initView must come before bindCoupon because bindCoupon writes into the views.
        initData();
        bindCoupon();
        loadCouponInfo();
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {
        leftButton.setImageResource(R.drawable.nav_leftbai);
        toolbar.setBackgroundColor(getResources().getColor(R.color.color_main));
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
}
