/*
 * Scanner screen that rejects every scanned code. Its extra area holds a button that opens the
 * hospital screen when started with from_cunji set, and the medical pay screen otherwise.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.view.View;

public class ScanMedicalPayActivity extends ScanBaseActivity {

    private boolean fromCunji;

    @Override
    protected String getTitleText() {
        return "扫码";
    }

    @Override
    protected boolean handleScanText(String text) {
        // Each code shows the invalid toast and returns false, so the preview restarts.
        EETOPINApplication.showToast2("无效的二维码");
        return false;
    }

    @Override
    protected void onInitExtraViews() {
        super.onInitExtraViews();
        extendLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onMedicalButtonClick() {
        if (fromCunji) {
            Intent intent = new Intent(this, HopeHospitalActivity.class);
            intent.putExtra("from_scan", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MedicalPayActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        // fromCunji is set after onInitExtraViews has run, but it is read only on button clicks.
        super.initData();
        //从村集进入时，按钮跳转到医院页面
        fromCunji = getIntent().getBooleanExtra("from_cunji", false);
    }
}
