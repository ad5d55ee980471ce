/*
 * Title-bar screen with a fixed title that only shows a static rules layout; the back button
 * closes it and the other buttons do nothing.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;

public class AppointmentRuleActivity extends TitleBarActivity {
    @Override
    protected String getTitleText() {
        return "预约诊疗规则";
    }

    @Override
    protected void setupButtons(ImageView back, ImageView right) {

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
        setContentView(R.layout.activity_appointmentrule);
    }
}
