package com.cn.tc.client.eetopin.activity;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;

public class WebViewAgreementActivity extends TitleBarActivity {

    private String pageTitle;

    private TextView titleText;

    private WebView webView;

    private LinearLayout errorLayout;

    private String url;

    private ImageView loadingImage;
    /**
     * Set by onReceivedError and cleared only by the reload button, so once set it keeps later
     * finished pages hidden and untitled until the user reloads.
     */
    private boolean loadError = false;

    private class AgreementWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // The loading image is hidden in both cases; the page title is read from the WebView
            // only when no error was recorded.
            loadingImage.setVisibility(View.GONE);
            if (!loadError) {
                webView.setVisibility(View.VISIBLE);
                pageTitle = view.getTitle();
                titleText.setText(pageTitle);
            } else {
                titleText.setText("");
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadingImage.setVisibility(View.VISIBLE);
            // Hides the loading image after 8000 ms even if the page has not finished, so the
            // animation stops on slow loads; every page start posts its own timer.
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            loadingImage.setVisibility(View.GONE);
                        }
                    }, 8000);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            loadError = true;
            webView.setVisibility(View.GONE);
            titleText.setText("");
            errorLayout.setVisibility(View.VISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads each link in this same WebView and returns true so the system does not hand
            // the address to another app.
            view.loadUrl(url);
            return true;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    private void configureWebView(WebView webView) {
        AgreementWebViewClient webViewClient = new AgreementWebViewClient();
        webView.setWebViewClient(webViewClient);

        webView.setVerticalScrollbarOverlay(true);

        WebSettings webSettings = webView.getSettings();
        // Turns off file system access and access from file URLs, both same-origin and universal,
        // for this view.
        webSettings.setAllowFileAccess(false);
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
        webSettings.setGeolocationDatabasePath(getFilesDir().getPath());
        // Pages are fetched from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setPluginState(WebSettings.PluginState.ON);;
    }

    private void loadUrl() {
        if (url != null
                && (url.startsWith("http://", 0) || url.startsWith("https://", 0)))
            ;
        else
            url = "http://" + url;
        webView.loadUrl(url);
    }

    private void initData() {
        // Must run before loadUrl, which reads this field.
        url = getIntent().getStringExtra("INTENT_WEBVIEW_URL");
    }

    private void initView() {
        View titleBar = findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleText = (TextView) titleBar.findViewById(R.id.at_title);
        }
        webView = (WebView) findViewById(R.id.gift_webview);
        errorLayout = (LinearLayout) findViewById(R.id.net_error);
        Button reload = (Button) findViewById(R.id.btn_reload);
        // The activity itself is the listener; onClick below reacts to btn_reload.
        reload.setOnClickListener(this);

        loadingImage = (ImageView) findViewById(R.id.loadingImageView);
        // The loading image's background must be an AnimationDrawable; it is started once here,
        // and only its visibility changes later.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getBackground();
        animationDrawable.start();
        configureWebView(webView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_reload:
                // Clearing the flag before the reload lets onPageFinished show the page again; the
                // error panel is hidden at once.
                loadError = false;
                webView.reload();
                errorLayout.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_agreement);
        // initView must come before loadUrl because it creates and configures the WebView that
        // loadUrl uses.
        initView();
        initData();
        loadUrl();
    }

    @Override
    protected void setupButtons(ImageView leftImage, ImageView rightImage) {
    }

    @Override
    protected String getTitleText() {
        // Returns the last document title seen, or null before any page has finished.
        return pageTitle;
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
    }
}
