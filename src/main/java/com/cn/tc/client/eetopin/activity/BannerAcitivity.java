/*
 * Startup ad screen that shows a local image from the "path" extra and counts down seconds from
 * the "time" extra. When the count reaches zero, or on a tap of the skip text, it opens the page
 * named by "to" and finishes. Tapping the image also advances, and additionally opens the "url"
 * extra in WebViewActivity when it is an http URL.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;

/**
 *启动广告界面
 */
public class BannerAcitivity extends BaseActivity implements View.OnClickListener {

    private ImageView adImage;
    private TextView skipTimeView;
    private String path;
    private String url;
    private String targetActivity;
    /**
     * The initial 5 is overwritten in initData by the "time" extra, which defaults to 3.
     */
    private int countdown = 5;
    private String bindNumber;
    private SharedPrefs sharedPref;
    private String userId;

    /**
     * Each message 1 decrements and redisplays the count, then reposts itself one second later
     * until the count hits zero. With time 3 the text reads 3, then 2, 1 and 0 at one-second
     * steps, and the zero tick calls jumpToNextPage.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                countdown--;
                skipTimeView.setText(String.format(getResources().getString(R.string.skiptime), countdown));
                if (countdown > 0) {
                    Message message = countdownHandler.obtainMessage(1);
                    countdownHandler.sendMessageDelayed(message, 1000);
                } else
                    jumpToNextPage();
            }
            super.handleMessage(msg);
        }
    };

    private void initData() {
        sharedPref = SharedPrefs.open("sharedpref", this);
        bindNumber = sharedPref.getString("bind_number", "00000000000");
        userId = sharedPref.getString("userId", "0");
        targetActivity = getIntent().getStringExtra("to");
        path = getIntent().getStringExtra("path");
        countdown = getIntent().getIntExtra("time", 3);
        url = getIntent().getStringExtra("url");
        Message msg = countdownHandler.obtainMessage(1);
        countdownHandler.sendMessageDelayed(msg, 1000);
        // Shows the starting value at once, since the first tick only arrives after one second.
        skipTimeView.setText(String.format(getResources().getString(R.string.skiptime), countdown));
        skipTimeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jumpToNextPage();
            }
        });
        adImage.setOnClickListener(this);
        // From Android N a FileProvider content URI with this authority is used instead of a file
        // URI. Either way "path" must be non-null, since new File(null) throws
        // NullPointerException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri imageContentUri = FileProvider.getUriForFile(this, "com.cn.tc.client.eetopin.fileprovider", new File(path));
            adImage.setImageURI(imageContentUri);
        } else {
            adImage.setImageURI(Uri.fromFile(new File(path)));
        }
    }

    private void initView() {
        adImage = (ImageView) findViewById(R.id.iv_bg);
        skipTimeView = (TextView) findViewById(R.id.tv_time);
    }

    /**
     * Advances to the next page first, so a WebView opened for an http URL stacks on top of it. A
     * non-http URL just advances.
     */
    private void openWebUrl(String url) {
        jumpToNextPage();
        if(!AppUtils.isHttpUrl(url)) return;
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.setAction("ACTION_SHOW_OTHER_WEBSITE");
        intent.putExtra("INTENT_WEBVIEW_URL", AppUtils.getWebSite(url, bindNumber, userId, null));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_bg:
                if (!TextUtils.isEmpty(url)) {
                    openWebUrl(url);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner);
        initView();
        initData();
        ImmersionBar.setTitleBarMarginTop(this, skipTimeView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending ticks so the countdown cannot call jumpToNextPage after the screen is
        // destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The default is LoginActivity. "EETOPINActivityGroup" selects MainActivity, and "login" or
     * any other value keeps LoginActivity. The "to" extra must be non-null because equals is
     * called on it.
     */
    protected void jumpToNextPage() {
        Intent intent = new Intent(this, LoginActivity.class);
        if (targetActivity.equals("EETOPINActivityGroup"))
            intent = new Intent(this, MainActivity.class);
        else if (targetActivity.equals("login"))
            intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
