/*
 * Shows a page whose address and title come from the launching Intent, usually opened through the
 * static start helper. start packs the title and address as extras. onCreate configures the
 * WebView, then initData reads the address and loads it, logging instead of throwing if loading
 * fails. getTitleText supplies the title extra to the title bar, and the left button closes the
 * activity.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;
import com.mellanix.base.utils.LogUtils;

public class WebviewLocalActivity extends TitleBarActivity {

    private WebView webView;

    /**
     * 打开网页，title 显示在标题栏
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebviewLocalActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("localurl", url);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void loadLocalUrl(String localUrl) {
        // Exceptions from loadUrl are printed and logged rather than propagated, so a failing
        // address does not end onCreate.
        try {
            webView.loadUrl(localUrl);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.d("AboutUsActivity", "loadUrl " + localUrl + " error:" + e.getMessage());
        }
    }

    private void initData() {
        // 从Intent中读取URL并加载
        String url = getIntent().getStringExtra("localurl");
        loadLocalUrl(url);

    }

    private void initView() {
        webView = (WebView) findViewById(R.id.about_us_webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in this same WebView instead of another app.
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        // File access is on here, so file addresses can be loaded, but scripts in file pages still
        // cannot reach other file URLs or origins.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_local);
        // initView must run before initData, which loads into the WebView that initView creates.
        initView();
        initData();
    }

    @Override
    protected void setupButtons(ImageView leftImage, ImageView rightImage) {

    }

    @Override
    protected String getTitleText() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected void onLeftClick() {
        finish();

    }

    @Override
    protected void onRightClick() {

    }
}
