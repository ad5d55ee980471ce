/*
 * Shows whether binding succeeded, based on the boolean "success" extra, which defaults to false.
 * The screen closes with RESULT_OK only on success. The title-bar arrow, the confirm button and
 * the back key all leave through finishWithResult.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;

public class OrthoLinkResultActivity extends TitleBarActivity {

    private ImageView statusImage;
    private TextView tipText;
    private Button confirmButton;
    private boolean success;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindortho_result);
        initView();
        initData();
    }

    @Override
    protected void onLeftClick() {
        finishWithResult();
    }

    @Override
    protected void onRightClick() {
    }

    @Override
    protected String getTitleText() {
        return "绑定结果";
    }

    private void initData() {
        // A missing extra counts as failure.
        success = getIntent().getBooleanExtra("success", false);
        if (success) {
            tipText.setText("体验档案绑定成功");
            statusImage.setImageResource(R.drawable.bind_ortho_success);
        } else {
            tipText.setText("体验档案绑定失败");
            confirmButton.setText("重试");
            statusImage.setImageResource(R.drawable.bind_ortho_error);
        }
    }

    private void initView() {
        statusImage = (ImageView) findViewById(R.id.iv_status);
        tipText = (TextView) findViewById(R.id.tv_tip);
        confirmButton = (Button) findViewById(R.id.btn_ok);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        // Same exit as the back key and the title-bar arrow, whatever the button's label says.
        case R.id.btn_ok:
            finishWithResult();
            break;
        default:
            break;
        }
    }

    /**
     * When the bind failed no result is set, so the caller gets the Android default
     * RESULT_CANCELED.
     */
    private void finishWithResult() {
        if (success) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * The back key closes through finishWithResult so the success result is set; every key returns
     * false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            finishWithResult();
            break;

        default:
            break;
        }
        return false;
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {
    }

    @Override
    protected void setupExtraViews(ImageView leftButton, ImageView rightButton, TextView titleText) {
    }
}
