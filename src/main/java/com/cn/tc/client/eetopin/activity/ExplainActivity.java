/*
 * Shows a notice screen that records in the "Explain" preferences that it has been seen, and
 * closes with RESULT_OK only through its dismiss button.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.storage.SharedPrefs;

public class ExplainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popwindow_notice);
        // The marker is written on creation, before the user dismisses anything, so it is stored
        // even if the screen is never dismissed.
        SharedPrefs.getInstance("Explain", this).putString("Explain", "Explain");
        findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 销毁当前界面
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {// 按下返回键让APP不响应。
                return false;
            }
        }
        // Keys other than back, and back events that are not key-down, fall through to the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }

}
