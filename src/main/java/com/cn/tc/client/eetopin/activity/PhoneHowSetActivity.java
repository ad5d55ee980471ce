/*
 * Shows a help page on setting the contacts permission by loading a URL from Configuration into a
 * WebView; back only finishes.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;
import com.mellanix.base.utils.Configuration;
import com.mellanix.base.utils.LogUtils;

/** 加载权限设置说明页面 */
public class PhoneHowSetActivity extends TitleBarActivity {
    private WebView webView;

    @Override
    protected String getTitleText() {
        return "如何设置";
    }

    @Override
    protected void setupButtons(ImageView leftButton, ImageView rightButton) {

    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    private void loadHowSetPage() {
        String url = Configuration.URL_HOWSET_PHONE_PERRSION;
        // Any exception from loadUrl is caught and logged with the URL, and the screen stays open.
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("PhoneHowSetActivity", "loadUrl " + url + " error:" + e.getMessage());
        }
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_howset);
        initView();
        // initView must run first, since loadHowSetPage uses webView.
        loadHowSetPage();
    }
}
