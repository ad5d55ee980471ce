/*
 * Shows the points value passed in the "Integral" intent extra as plain text under a fixed title.
 * onCreate reads the extra, looks up the TextView and then copies the value into it.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;

/**
 * 积分页界面
 */
public class IntegralActivity extends TitleBarActivity {

    private TextView integralView;

    private String integral;

    private void initData() {
        integralView.setText(integral);
    }

    private void initView() {
        integralView = (TextView)findViewById(R.id.tv_integral);
    }

    @Override
    protected void setupButtons(ImageView headerbuttonLeft, ImageView headerbuttonRight) {

    }

    @Override
    protected String getTitleText() {
        return "积分";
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
        setContentView(R.layout.activity_integral);
        // A missing extra gives null, which leaves the TextView empty.
        integral = getIntent().getStringExtra("Integral");
        initView();
        initData();
    }
}
