/*
 * Displays the outcome of an operation passed in by the launching Intent: a success flag picks the
 * icon, and the extras supply the message and title. Every way out goes through finishWithResult,
 * which reports RESULT_OK only on success. The ways out are the back key and the left and right
 * title buttons.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;

public class HintResultActivity extends TitleBarActivity {

    private ImageView m_statusImage;
    private TextView m_hintText;
    private String m_title;
    private boolean m_isSuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hint_result);
        initViews();
        initData();
    }

    private void initViews() {
        m_statusImage = (ImageView) findViewById(R.id.iv_status);
        m_hintText = (TextView) findViewById(R.id.showpay_txt_hint_msg);
    }

    private void initData() {
        // A missing "success" extra counts as failure and shows the fail icon.
        m_isSuccess = getIntent().getBooleanExtra("success", false);
        m_title = getIntent().getStringExtra("title");
        m_hintText.setText(getIntent().getStringExtra("diaplay_text"));

        if (m_isSuccess)
            m_statusImage.setImageResource(R.drawable.smile_data);
        else
            m_statusImage.setImageResource(R.drawable.fail_icon);
    }

    private void finishWithResult() {
        // On failure no result is set, so the caller receives the default canceled result.
        if (m_isSuccess)
            setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
        }
        // Returns false for every key, including back after finishing, so no key event is marked
        // as consumed here.
        return false;
    }

    @Override
    protected void onLeftClick() {
        finishWithResult();
    }

    @Override
    protected void onRightClick() {
        finishWithResult();
    }

    @Override
    protected void setupExtraViews(final ImageView finishImage, final ImageView moreImage,
                                       final TextView doneText) {
        finishImage.setVisibility(View.VISIBLE);
        doneText.setVisibility(View.VISIBLE);
        // The right-hand text serves as a finish button; onRightClick closes with the same result
        // as back.
        doneText.setText("\u5b8c\u6210");
    }

    @Override
    protected void setupButtons(ImageView iconView, ImageView qrscanView) {

    }

    @Override
    protected String getTitleText() {
        return m_title;
    }

}
