/*
 * Displays a service text page bundled with the app. start() opens the screen, initView() looks up
 * the WebView, and initData() loads service_text.html from the assets folder into it.
 * loadLocalHtml() uses mWebView, so it only works after initView() has assigned it.
 */
package com.cn.tc.client.eetopin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.app.AppActivity;

public final class ServiceTextActivity extends AppActivity {

    private WebView mWebView;

    public static void start(Context context) {
        Intent intent = new Intent(context, ServiceTextActivity.class);
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK for startActivity to succeed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.service_text_activity;
    }

    @Override
    public void initView() {
        mWebView = findViewById(R.id.about_us_webview);
    }

    @Override
    public void initData() {
        loadLocalHtml();
    }

    /**
     * 加载本地资产目录下的html文件
     */
    private void loadLocalHtml() {
        try {
            mWebView.loadUrl("file:///android_asset/service_text.html");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
    }


    @Override
    public void onHttpSuccess(Object object, boolean cache) {
        // Drops the cache flag and forwards to the single-argument overload.
        onHttpSuccess(object);
    }

}
