/*
 * Shows a web page loaded from Configuration.FAMILY_DOCTOR_GIFT_URL, with a loading animation, a
 * network error panel with a reload button, and a button that opens SelectFamilyDoctorActivity.
 * onCreate builds the views and configures the WebView before it loads the URL. From then on,
 * GiftWebViewClient's callbacks decide what is visible: the loading image, the WebView or the
 * error panel. They share the loadFailed flag: onReceivedError sets it, onPageFinished reads it,
 * and the reload click clears it. The title bar shows the loaded page's own title.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cn.tc.client.eetopin.R;
import com.mellanix.base.utils.Configuration;

public class FamilyDoctorGiftActivity extends TitleBarActivity {


    private ImageView loadingImageView;
    private WebView webView;
    private Button openButton;
    private String pageTitle;
    private boolean loadFailed = false;
    private LinearLayout netErrorView;

    /**
     * Keeps navigation inside this WebView and mirrors load progress onto the loading image, the
     * error panel and the title.
     */
    private class GiftWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // onPageFinished still runs after an error, so this flag stops it from showing the
            // failed page or its title.
            loadFailed = true;
            webView.setVisibility(View.GONE);
            setTitleText("");
            netErrorView.setVisibility(View.VISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps link clicks inside this WebView
            // instead of handing them to another app.
            view.loadUrl(url);
            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            loadingImageView.setVisibility(View.GONE);
            if (!loadFailed) {
                webView.setVisibility(View.VISIBLE);
                // Stored as well as shown, so that getTitleText returns the same page title.
                pageTitle = view.getTitle();
                setTitleText(pageTitle);
            } else {
                setTitleText("");
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadingImageView.setVisibility(View.VISIBLE);
            // Each page start posts its own timer, so a timer from an earlier load can hide the
            // image while a later page is still loading.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    loadingImageView.setVisibility(View.GONE);
                }
            }, 8000); // 超过8s不管有没有缓冲完成，都先消失
        }
    }

    private void configureWebView(WebView webView) {
        webView.setWebViewClient(new GiftWebViewClient());
        webView.setVerticalScrollbarOverlay(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true); // 开启DOM storage API功能
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(getFilesDir().getPath());
        // LOAD_NO_CACHE makes every load, the reload included, fetch from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);
    }

    private void loadUrl(String url) {
        // Any exception from loading is only printed, and the activity stays open with whatever
        // the WebView shows.
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        loadUrl(Configuration.FAMILY_DOCTOR_GIFT_URL);
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.gift_webview);
        netErrorView = (LinearLayout) findViewById(R.id.net_error);
        findViewById(R.id.btn_reload).setOnClickListener(this);
        loadingImageView = (ImageView) findViewById(R.id.loadingImageView);
        // The cast needs the layout to give this image an AnimationDrawable background; any other
        // drawable throws ClassCastException here.
        AnimationDrawable drawable = (AnimationDrawable) loadingImageView.getBackground();
        drawable.start();
        openButton = (Button) findViewById(R.id.btn_open);
        openButton.setOnClickListener(this);
        // Must run before initData, which loads the URL through this WebView.
        configureWebView(webView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.btn_open) {
            startActivity(new Intent(this, SelectFamilyDoctorActivity.class));

        } else if (i == R.id.btn_reload) {
            // Cleared before reloading so the next onPageFinished shows the WebView again; if the
            // reload fails, onReceivedError sets it back.
            loadFailed = false;
            webView.reload();
            netErrorView.setVisibility(View.GONE);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_doctor_gift);
        initView();
        initData();
    }

    @Override
    protected String getTitleText() {

        // Null until the first page finishes loading.
        return pageTitle;
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected void setupButtons(ImageView btn_barleft, ImageView btn_barright) {

    }
}
