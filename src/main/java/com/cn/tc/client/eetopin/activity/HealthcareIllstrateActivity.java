/*
 * Shows a static illustration screen with a cancel icon and a start button, and both only close
 * the activity. The cancel icon is also the view that ImmersionBar offsets below the status bar.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;
import com.gyf.immersionbar.ImmersionBar;

public class HealthcareIllstrateActivity extends BaseActivity implements View.OnClickListener {

    private Button bt_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthcare_illustrate);

        ImmersionBar.setTitleBar(this, findViewById(R.id.iv_cancel));
        initView();

    }

    private void initView() {
        ImageView ivCancel = (ImageView) findViewById(R.id.iv_cancel);
        bt_start = (Button) findViewById(R.id.bt_start);

        ivCancel.setOnClickListener(this);
        bt_start.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both ids lead to finish, and neither sets a result for the caller.
        switch (v.getId()) {
            case R.id.iv_cancel:
                finish();
                break;
            case R.id.bt_start:
                finish();
                break;
        }
    }
}
