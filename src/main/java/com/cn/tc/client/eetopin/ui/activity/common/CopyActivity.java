/*
 * Blank screen that only supplies its layout to the base activity and does nothing in its view and
 * data setup hooks.
 */
package com.cn.tc.client.eetopin.ui.activity.common;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.app.AppActivity;

/**
 * 可复制的空白界面，CopyFragment 依附于它。
 */
public final class CopyActivity extends AppActivity {

    @Override
    public int getLayoutId() {
        return R.layout.copy_activity;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
