package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;

/**
 * 兑换未确认: opened when the exchange request timed out, so whether the points were exchanged is
 * not known. The user is sent to the points detail to check the outcome rather than submitting
 * again.
 */
public class IntegralExchangeNotConfirmActivity extends TitleBarActivity {
    private Button viewButton;

    @Override
    protected String getTitleText() {
        return "兑换未确认";
    }

    @Override
    protected void setupButtons(ImageView leftView, ImageView rightView) {
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchange_not_confirm_activity);
        viewButton = (Button) findViewById(R.id.btn_view);
        viewButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_view:
                // The detail screen reloads balance and records, which show whether the exchange
                // went through.
                startActivity(new Intent(this, IntegralDetailActivity.class));
                finish();
                break;
        }
    }
}
