/*
 * Shows a real-name certification notice whose single button closes it through
 * CloseButtonListener. The activity adds itself to the application's activity list on creation and
 * removes itself on destruction. It reports pause and resume to the Umeng analytics agent.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cn.tc.client.eetopin.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 实名认证页面
 */

public class RealnameCertificateActivity extends AppCompatActivity {

    private Button knowButton;

    private void initData() {

    }

    private void initView() {
        knowButton = (Button) findViewById(R.id.btn_know);
        knowButton.setOnClickListener(new CloseButtonListener(this));
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations turns off the exit transition, so the page disappears at
        // once.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EETOPINApplication.getInstance().getActivities().add(this);
        setContentView(R.layout.activity_realname_certificate);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EETOPINApplication.getInstance().getActivities().remove(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
