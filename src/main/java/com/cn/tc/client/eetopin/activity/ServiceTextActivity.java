/*
 * Shows the service agreement from a bundled HTML asset in a WebView under the title bar, and the
 * left title button closes the screen.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import com.cn.tc.client.eetopin.R;

public class ServiceTextActivity extends TitleBarActivity {

	private WebView webView;

	private void loadServiceText() {
		try {
			webView.loadUrl("file:///android_asset/service_text.html");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.about_us_webview);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_text_activity);
		// The WebView has to be looked up first, because loadServiceText loads the asset into that
		// field.
		initView();
		loadServiceText();
	}

	@Override
	protected void setupButtons(ImageView leftOpt, ImageView rightOpt) {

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
		return "茄子卡服务协议";
	}
}
