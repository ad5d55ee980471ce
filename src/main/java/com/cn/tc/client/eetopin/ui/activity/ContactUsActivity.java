/*
 * Shows a contact screen whose hotline row opens the system dialer prefilled with the hotline
 * number from string resources. ACTION_DIAL only fills in the number, so no call permission is
 * needed. A missing dialer app or a security refusal is reported with a toast instead of crashing.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cn.tc.client.eetopin.app.AppActivity;

import res.R;

/**
 * 联系我们
 */
public final class ContactUsActivity extends AppActivity {

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK for non-Activity contexts, which Android requires before it will
     * start an activity.
     */
    public static void start(Context context) {
        Intent i = new Intent(context, ContactUsActivity.class);
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.contact_us_activity;
    }

    @Override
    public void initView() {
        setOnClickListener(R.id.layout_hotline);
    }

    @Override
    public void initData() {
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_hotline) {
            // 调用系统拨号界面
            @SuppressLint("IntentReset") 
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.contact_us_service_hotline_number)));
            // setFlags replaces any flags already on the intent, leaving only SINGLE_TOP.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // 找不到可处理的应用
                toast(R.string.function_nosupport);
            } catch (SecurityException e) {
                // 用户禁止
                toast(R.string.permission_denial);
            }
        }
    }
}
