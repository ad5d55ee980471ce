/*
 * A fragment that shows one web page in a WebView. The factory method stores the url in the
 * arguments bundle, initView finds the WebView and turns JavaScript on, and initData reads the url
 * back and loads it. initData uses mBrowserView, which only initView assigns, so it has to run
 * after initView.
 */
package com.cn.tc.client.eetopin.ui.fragment.common;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.app.AppActivity;
import com.cn.tc.client.eetopin.app.AppFragment;

/**
 * 浏览器 Fragment：显示创建时传入的网页地址
 */
public final class BrowserFragment extends AppFragment<AppActivity> {

    /**
     * The same key is written by the factory method and read in initData, so renaming it on one
     * side loses the url.
     */
    private static final String INTENT_KEY_IN_URL = "url";

    private WebView mBrowserView;

    /** Body of newInstance(url), called through the AOP invoker. */
    public static BrowserFragment newInstance$$19c08580bc67e50f0dc86c6a2d605838$$AndroidAOP(String url) {
        BrowserFragment fragment = new BrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_KEY_IN_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.browser_fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        mBrowserView = findViewById(R.id.wv_browser_view);
        mBrowserView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page rather than in an outside browser.
        mBrowserView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        String url = getString(INTENT_KEY_IN_URL);
        // When no url comes back, nothing is loaded and the view stays blank.
        if (url != null) {
            mBrowserView.loadUrl(url);
        }
    }
}
