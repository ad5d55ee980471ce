/*
 * Static screen showing the reservation introduction layout under a fixed title, with the left
 * button closing it.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;

/**
 * 预约取号介绍页面
 */
public class ReservationIntroduceActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_introduce);
    }

    @Override
    protected void setupButtons(ImageView leftBtn, ImageView rightBtn) {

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
        // The title is the literal "预约取号" (reservation and number-taking) rather than a string
        // resource.
        return "预约取号";
    }
}
