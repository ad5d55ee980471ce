/*
 * Shows a strategy web page, loaded from a configured URL, inside a WebView under a title bar,
 * with a loading indicator and a network-error panel that has a reload button. onCreate finds the
 * views, configures the WebView, starts the load and shows the indicator. A private WebViewClient
 * then drives the UI: page start shows the indicator, page finish hides it, and a received error
 * shows the error panel. The loadFailed flag is shared by the error callback, the finish callback
 * and the reload button, and it decides whether the WebView is visible once a load ends.
 */
package com.cn.tc.client.eetopin.activity;

import android.graphics.Bitmap;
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

public class ChainPowerStrategyActivity extends TitleBarActivity {
    private WebView webView;
    private LinearLayout networkErrorLayout;
    /**
     * Set by onReceivedError, read by onPageFinished and cleared by the reload click; it lets the
     * finish callback keep an error page hidden instead of showing it.
     */
    private boolean loadFailed = false;

    private void initWebView(WebView webView) {
        // The client must be installed before the first loadUrl so that the initial load in
        // onCreate already reports start, finish and error events.
        webView.setWebViewClient(new StrategyWebViewClient());
        webView.setVerticalScrollbarOverlay(true);
        WebSettings ws = webView.getSettings();
        ws.setAllowFileAccess(true);
        ws.setDatabaseEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setBuiltInZoomControls(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSavePassword(true);
        ws.setSaveFormData(false);
        ws.setJavaScriptEnabled(true);
        ws.setGeolocationEnabled(true); // 启用地理定位
        ws.setGeolocationDatabasePath(getFilesDir().getPath());
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setPluginState(WebSettings.PluginState.ON);
    }

    /**
     * Reads the target address from Configuration each time and hands it to loadUrl, which catches
     * and logs any exception thrown while starting the load.
     */
    private void loadStrengthURL() {
        String webUrl = Configuration.CHAIN_POWER_STRATEGY_URL;
        loadUrl(webUrl);
    }

    private void loadUrl(String url) {
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView(){
        webView = (WebView) findViewById(R.id.chain_power_webview);
        networkErrorLayout = (LinearLayout) findViewById(R.id.net_error);
        Button reloadBtn = (Button) findViewById(R.id.btn_reload);
        // The activity itself is the listener, so the click arrives in onClick below together with
        // any clicks the title bar base class handles.
        reloadBtn.setOnClickListener(this);
        initWebView(webView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.btn_reload) {
            // The flag is cleared before reloading so that a successful reload makes
            // onPageFinished show the WebView again; a new error sets it back to true.
            loadFailed = false;
            webView.reload();
            networkErrorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chainpower_strategy);
        initView();
        loadStrengthURL();
        EETOPINApplication.getInstance().showLoading2(this,true);
    }

    @Override
    protected void setupButtons(ImageView backBtn, ImageView menuBtn) {
    }

    @Override
    protected void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
    }

    @Override
    protected String getTitleText() {
        return "算力攻略";
    }

    private class StrategyWebViewClient extends WebViewClient {
        public void onPageFinished(WebView view, String url) {
            EETOPINApplication.getInstance().showLoading2(ChainPowerStrategyActivity.this,false);
            // onPageFinished is also called after a failed load, so the flag rather than the
            // callback itself decides visibility.
            if(!loadFailed) {
                webView.setVisibility(View.VISIBLE);
            } else {
                webView.setVisibility(View.GONE);
            }
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            EETOPINApplication.getInstance().showLoading2(ChainPowerStrategyActivity.this,true);
            // The Handler is bound to the thread that runs this callback. After 8*1000 = 8000 ms
            // it hides the indicator whether or not the page has finished, so a stalled load
            // cannot leave it showing.
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EETOPINApplication.getInstance().showLoading2(ChainPowerStrategyActivity.this,false);
                }
            },8*1000);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loadFailed = true;
            webView.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.VISIBLE);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * Every navigation is loaded into this same WebView, and returning true reports that the
         * URL was handled here rather than by another app.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
