/*
 * Shows the details of the card held by EETOPINApplication: holder name, mobile, ID number, an
 * optional sub-hospital row and a QR code built from the card's QR message. onCreate binds the
 * views in initView before initData fills them, because initData writes straight into those views.
 * Taps on the change-password and forgot-password rows go through onClick. It checks the card
 * status and either shows a toast or opens the matching password screen. The title bar gets a
 * transparent background, white title text and its own back icon.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.CJCard;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.ImageUtils;

public class CunjiAcctountSettingActivity extends TitleBarActivity {

    private RelativeLayout changePwdLayout;

    private RelativeLayout forgetPwdLayout;

    private RelativeLayout hospitalLayout;

    private LinearLayout qrLayout;

    private ImageView qrImage;

    private TextView nameText;

    private TextView mobileText;

    private TextView idCardText;

    private TextView hospitalText;

    private String userId;

    /**
     * Kept so that a QR bitmap made earlier can be recycled before a new one replaces it.
     */
    private Bitmap qrBitmap;

    private String cardNo;

    private CJCard card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cunji_account_setting);
        initView();
        initData();
    }

    @Override
    protected void setupTitleView(TextView mTitleText) {
        super.setupTitleView(mTitleText);
        mTitleText.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void setupExtraViews(ImageView mLeftButton, ImageView mRightButton, TextView title) {
        super.setupExtraViews(mLeftButton, mRightButton, title);
        // toolbar comes from the parent TitleBarActivity, and making it transparent lets the
        // screen's own background show behind the title.
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        mLeftButton.setImageResource(R.drawable.nav_leftbai);
    }

    @Override
    protected void setupButtons(ImageView mLeftButton, ImageView mRightButton) {

    }
    /**
     * The card data comes from the application-wide card, not from the Intent; when no card is
     * held, every view keeps its layout default.
     */
    private void initData() {
        userId = SharedPrefs.getInstance(
                "sharedpref", this).getString(
                "userId", "");
        cardNo = getIntent().getStringExtra("cardNO");
        card = EETOPINApplication.getInstance().getCjCard();
        if (card != null) {
            nameText.setText(card.getHolderName());
            mobileText.setText(card.getMobile());
            String id = card.getIdCard();
            // A null ID leaves the view's layout text in place rather than writing null into it.
            if (id != null) {
                idCardText.setText(id);
            }
            // The hospital row is hidden for a null or empty sub-hospital name and shown with the
            // name otherwise.
            if (TextUtils.isEmpty(card.getSubhospitalName())) {
                hospitalLayout.setVisibility(View.GONE);
            } else {
                hospitalLayout.setVisibility(View.VISIBLE);
                hospitalText.setText(card.getSubhospitalName());
            }
            String code = card.getSavaidCardQrCodeMsg();
            // The QR block is made visible only inside showQrCode, so an empty QR message leaves
            // it in the state the layout gives it.
            if (!TextUtils.isEmpty(code)) {
                showQrCode(code);
            }
        }
    }

    private void initView() {
        changePwdLayout = findViewById(R.id.rl_changepwd);
        forgetPwdLayout = findViewById(R.id.rl_forgetpwd);
        qrLayout = findViewById(R.id.ll_code);
        nameText = findViewById(R.id.cunji_name);
        qrImage = findViewById(R.id.iv_code);
        mobileText = findViewById(R.id.cunji_mobile);
        idCardText = findViewById(R.id.cunji_ID);
        hospitalText = findViewById(R.id.cunji_hospital);
        hospitalLayout = findViewById(R.id.layout_hospital);

        // The activity itself is the listener, and onClick dispatches the clicks by view id.
        changePwdLayout.setOnClickListener(this);
        forgetPwdLayout.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // Calling super first keeps the parent's click handling in place before the row ids are
        // checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_changepwd:
                // Both rows use the same gate: status "2" and status "3" each show their own toast
                // and block the action, and any other status opens the password screen.
                if (card.getStatus().equals("2")) {
                    EETOPINApplication.showToast2("存济卡已锁定，不能使用该功能。");
                } else if (card.getStatus().equals("3")) {
                    EETOPINApplication.showToast2("存济卡已冻结，不能使用该功能。");
                } else {
                    startChangePwd();
                }
                break;
            case R.id.rl_forgetpwd:
                if (card.getStatus().equals("2")) {
                    EETOPINApplication.showToast2("存济卡已锁定，不能使用该功能。");
                } else if (card.getStatus().equals("3")) {
                    EETOPINApplication.showToast2("存济卡已冻结，不能使用该功能。");
                } else {
                    startForgetPwd();
                }
                break;
            default:
                break;
        }
    }

    private void startForgetPwd() {
        Intent itForgetPwd = new Intent();
        itForgetPwd.setClass(this, CJForgetPwdActivity.class);
        startActivity(itForgetPwd);
    }

    /**
     * 展示二维码
     */
    private void showQrCode(String code) {
        // The QR code is drawn square at 180dp converted to pixels, so its on-screen size follows
        // the device's density.
        int qrSize = AppUtils.dip2px(this, 180.0F);
        // Recycling the previous bitmap frees its pixel memory before a new one is allocated, and
        // the isRecycled check avoids recycling it twice.
        if(qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        qrBitmap = ImageUtils.createQRImage(code, qrSize, qrSize);
        qrImage.setImageBitmap(qrBitmap);
        // The block is switched on only after the new image has been set.
        qrLayout.setVisibility(View.VISIBLE);
    }

    private void startChangePwd() {
        Intent itChangePwd = new Intent();
        itChangePwd.setClass(this, CJChangePwdActivity.class);
        startActivity(itChangePwd);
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
        return "存济卡";
    }
}
