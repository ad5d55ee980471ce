/*
 * Shows the result of an operation: initData reads the flags and texts from the launching Intent,
 * picks a success or failure image and shows or hides a back button and an appointment button.
 * initView must run first, because initData writes into the views it looks up. The back button,
 * the title-bar left button and the hardware back key all pass through finishWithResult, and each
 * of them also opens CashCouponActivity when fromChainScoreMall is set. The appointment button
 * forwards the hospital, doctor, sub-hospital and order extras to RichbuyYuyueActivity.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;

public class ResultActivity extends TitleBarActivity {
    /**
     * These Boolean flags are filled only in initData, with false as the default for a missing
     * extra; reading them before onCreate has run would unbox null and throw.
     */
    private Boolean success;
    private Boolean backBtnVisible;
    private Boolean yuyueBtnVisible;
    private String backText;
    private String title;
    private ImageView resultImage;
    private TextView messageView;
    private Button backButton;
    private Button yuyueButton;

    private String hospitalName;
    private String doctorName;
    private String subhospitalId;
    private String orderId;
    private Boolean fromChainScoreMall;


    /**
     * Only a successful result sets RESULT_OK; on failure the activity keeps the platform default
     * of RESULT_CANCELED.
     */
    private void finishWithResult() {
        if (success) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /* 打开预约页面 */
    private void openYuyue() {
        Intent intent = new Intent(ResultActivity.this, RichbuyYuyueActivity.class);
        intent.putExtra("hospitalName", hospitalName);
        intent.putExtra("doctorName", doctorName);
        intent.putExtra("subhospitalId", subhospitalId);
        intent.putExtra("orderId", orderId);
        // The "type" extra is added only for the chain-score-mall flow, so other flows send no
        // type at all.
        if (fromChainScoreMall) {
            intent.putExtra("type", "2");
        }
        intent.putExtra("fromChainScoreMall", fromChainScoreMall);
        startActivity(intent);
        // This screen finishes after starting the appointment screen, so pressing back there skips
        // this result page.
        finish();
    }


    private void initData() {
        // If the extras are missing, the screen shows the failure image and hides both buttons.
        success = getIntent().getBooleanExtra("ifSuccess", false);
        backBtnVisible = getIntent().getBooleanExtra("backbtnVisible", false);
        yuyueBtnVisible = getIntent().getBooleanExtra("yuyueBtnVisible", false);
        title = getIntent().getStringExtra("title");
        titleView.setText(title);
        backText = getIntent().getStringExtra("backText");
        hospitalName = getIntent().getStringExtra("hospitalName");
        doctorName = getIntent().getStringExtra("doctorName");
        subhospitalId = getIntent().getStringExtra("subhospitalId");
        orderId = getIntent().getStringExtra("orderId");
        String msg = getIntent().getStringExtra("msg");
        fromChainScoreMall = getIntent().getBooleanExtra("fromChainScoreMall", false);

        // A null or empty message keeps whatever text the layout already shows.
        if (!TextUtils.isEmpty(msg)) {
            messageView.setText(msg);
        }
        if (success) {
            resultImage.setImageResource(R.drawable.smile_data);
        } else {
            resultImage.setImageResource(R.drawable.fail_icon);
        }

        if (backBtnVisible) {
            // The back button gets a custom label only when backText is non-empty; otherwise it
            // keeps its layout label.
            if (!TextUtils.isEmpty(backText)) {
                backButton.setText(backText);
            }
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
        if (yuyueBtnVisible) {
            yuyueButton.setVisibility(View.VISIBLE);
        } else {
            yuyueButton.setVisibility(View.GONE);
        }
    }

    private void initView() {
        resultImage = (ImageView) findViewById(R.id.img_bind);
        messageView = (TextView) findViewById(R.id.tv_msg);
        backButton = (Button) findViewById(R.id.btn_back);
        yuyueButton = (Button) findViewById(R.id.btn_yuyue);
        backButton.setOnClickListener(this);
        yuyueButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class's click handling runs first, and only the ids below are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                // Calling finish does not stop startActivity from running afterwards, so the
                // coupon screen still opens on top of the caller.
                finishWithResult();
                if (fromChainScoreMall) {
                    startActivity(new Intent(ResultActivity.this, CashCouponActivity.class));
                }
                break;
            case R.id.btn_yuyue:
                openYuyue();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_result);
        initView();
        initData();
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {

    }

    @Override
    protected void onLeftClick() {
        // This does the same work as the back button, except that the coupon screen is started
        // before finishing.
        if (fromChainScoreMall) {
            startActivity(new Intent(ResultActivity.this, CashCouponActivity.class));
        }
        finishWithResult();
    }

    @Override
    protected void onRightClick() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            if (fromChainScoreMall) {
                startActivity(new Intent(ResultActivity.this, CashCouponActivity.class));
            }
        }
        // Returns false for every key without calling super, so no key is reported as handled
        // here.
        return false;
    }
}
