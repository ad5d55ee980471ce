package com.veldavan.face.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The guide (authorization) web page of the loading activity. It tells the activity's handler
 * when a page starts (920 with the URL), how far it loaded (921 with the percent) and when it
 * failed to load (908 with the error).
 */
public class ToygerWebView extends WebView {
    public Handler handler;

    public ToygerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                send(920, 0, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    send(908, 0, error.getErrorCode() + " " + error.getDescription());
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                send(921, newProgress, null);
            }
        });
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    private void send(int what, int arg1, Object obj) {
        if (handler != null) {
            Message msg = Message.obtain(handler, what, obj);
            msg.arg1 = arg1;
            msg.sendToTarget();
        }
    }
}
