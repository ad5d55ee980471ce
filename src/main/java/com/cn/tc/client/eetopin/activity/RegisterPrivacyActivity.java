/*
 * Shows the registration privacy-terms layout under a title bar titled "注册隐私条例"; the left button
 * closes the screen, and the right button does nothing.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;

public class RegisterPrivacyActivity extends TitleBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_privacy);
    }


    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected String getTitleText() {
        return "注册隐私条例";
    }

    @Override
    protected void setupButtons(ImageView left, ImageView right) {

    }

    @Override
    protected void onRightClick() {

    }
}
