/*
 * Shows the web page whose address comes in the intent extra "url" inside a WebView, with a
 * progress bar and the page title as the screen title. start packs the address into the intent,
 * and initView must run before initData because initData uses the WebView that initView finds.
 * BrowserCallback shows the bar while a page loads and hides it when loading ends; meanwhile the
 * chrome client sets its progress and copies each non-empty title. Back steps through the page
 * history before leaving, and onDestroy releases the WebView.
 */
package com.cn.tc.client.eetopin.ui.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.app.AppActivity;

/**
 * 浏览器界面：打开协议等网页，标题取网页标题，返回键先回退网页历史。
 */
public final class BrowserActivity extends AppActivity {

    private static final String INTENT_KEY_IN_URL = "url";

    private WebView mBrowserView;
    private ProgressBar mProgressBar;

    public static void start(Context context, String url) {
        start$$8393ecdd25ffb413a78447e8781785db$$AndroidAOP(context, url);
    }

    /**
     * start 的方法体（AOP 织入后保留的原名）；地址为空时不打开
     */
    public static void start$$8393ecdd25ffb413a78447e8781785db$$AndroidAOP(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        // Starting an activity from a context that is not an Activity, such as the application or
        // a service, needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.browser_activity;
    }

    @Override
    public void initView() {
        mBrowserView = findViewById(R.id.wv_browser_view);
        mProgressBar = findViewById(R.id.pb_browser_progress);
        WebSettings settings = mBrowserView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
    }

    @Override
    public void initData() {
        mBrowserView.setWebViewClient(new BrowserCallback(this));
        mBrowserView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles are skipped so the screen keeps its previous title instead of going
                // blank.
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
            }
        });
        mBrowserView.loadUrl(getString(INTENT_KEY_IN_URL));
    }

    /**
     * 重新加载当前网页
     */
    public void reload() {
        reload$$8c7b919c7ca17b17dd04acfa9faf883a$$AndroidAOP();
    }

    /**
     * reload 的方法体（AOP 织入后保留的原名）
     */
    public void reload$$8c7b919c7ca17b17dd04acfa9faf883a$$AndroidAOP() {
        mBrowserView.reload();
    }

    @Override
    public void onBackPressed() {
        // mBrowserView is null until initView runs, so a back press before that goes straight to
        // the default handling.
        if (mBrowserView != null && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mBrowserView != null) {
            // Destroying the WebView before super releases its resources once the screen is gone.
            mBrowserView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * 网页加载回调：加载中显示进度条，加载完隐藏
     */
    public static class BrowserCallback extends WebViewClient {

        /**
         * Kept so the callback can reach the activity's private progress bar.
         */
        public final BrowserActivity activity;

        public BrowserCallback(BrowserActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            activity.mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            activity.mProgressBar.setVisibility(View.GONE);
        }
    }
}
