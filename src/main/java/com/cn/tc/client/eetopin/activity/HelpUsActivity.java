/*
 * Shows a help page bundled in the app's assets in a WebView, with a link to the feedback screen.
 * Links followed inside the page stay in the same WebView through HelpWebViewClient. The title
 * bar's back action walks the WebView history before it closes the activity.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.utils.LogUtil;

/**
 * This will show information regarding the help for this application basic
 * functionality.
 */

public class HelpUsActivity extends TitleBarActivity {

	private WebView webView;
	private TextView textFeedBack;
	/**
	 * Loaded from the APK's assets folder rather than from a server.
	 */
	private final static String HELP_URL = "file:///android_asset/help/newhelp.html";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after the content
		// is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_us_activity);
		initViews();
		setupWebView();
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.help_us_webview);
		textFeedBack = (TextView) findViewById(R.id.person_center_text_feedback);
		textFeedBack.setOnClickListener(this);
	}

	private void loadHelpPage() {

		String url = HELP_URL;
		try {
			webView.loadUrl(url);
		} catch (Exception ex) {
			ex.printStackTrace();
			LogUtil.log("AboutUsActivity=======:>", "loadUrl " + url
					+ " error:" + ex.getMessage());
		}
	}

	private void setupWebView() {
		webView.setWebViewClient(new HelpWebViewClient());
		loadHelpPage();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.person_center_text_feedback:
			Intent intentFeedback = new Intent(HelpUsActivity.this,
					FeedBackActivity.class);
			startActivity(intentFeedback);
			break;
		default:
			break;
		}
	}

	private class HelpWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	protected void setupButtons(ImageView iconView, ImageView qrscanView) {

	}

	@Override
	protected void onLeftClick() {
		// Back first steps through pages opened by links; the screen closes only when there is no
		// history left.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onRightClick() {

	}

	@Override
	protected String getTitleText() {
		return getString(R.string.setting_help);
	}
}
