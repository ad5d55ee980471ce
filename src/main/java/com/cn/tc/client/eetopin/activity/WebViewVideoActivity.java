package com.cn.tc.client.eetopin.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.custom.CustomWebView;
import com.cn.tc.client.eetopin.custom.LoadingDialog2;
import com.cn.tc.client.eetopin.entity.Merchant;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.gyf.immersionbar.ImmersionBar;

public class WebViewVideoActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {

	private final int type = 1;
	private String url = "";
	private LoadingDialog2 loadingDialog;
	private CustomWebView mWebView;
	private ImageView backButton;
	private TextView titleText;
	private TextView collectButton;
	private String action;
	private SharedPrefs prefs;

	private String userId;
	// position passed back with the result
	private int position;
	int count;
	private Merchant merchant;

	/**
	 * 用于回调文件选择
	 */
	private ValueCallback<Uri> mFilePathCallback;

	private void initWebSettings() {
		mWebView.setWebChromeClient(new VideoChromeClient());
		mWebView.setWebViewClient(new VideoWebViewClient());
		mWebView.setVerticalScrollbarOverlay(true);
		// Touches go to onTouch, which gives the WebView focus.
		mWebView.setOnTouchListener(this);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setAllowContentAccess(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSavePassword(true);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings
				.setGeolocationDatabasePath(getFilesDir().getPath());

		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webSettings.setPluginState(WebSettings.PluginState.ON);
	}

	/*
	 * Load the page and set up the collect button
	 */
	private void initContent() {
		prefs = SharedPrefs.getInstance("sharedpref", this);
		// The stored user id defaults to "0" when none is saved.
		userId = prefs.getString("id", "0");

		if (url != null
				&& (url.startsWith("http://", 0) || url.startsWith("https://",
						0))) {
			mWebView.loadUrl(url);
		} else {
			mWebView.loadUrl("http://" + url);
		}
		if (action != null && action.equals("ACTION_SHOW_WIFI_WEBSITE")) {
			collectButton.setVisibility(View.VISIBLE);

			merchant = (Merchant) getIntent().getSerializableExtra(
					"PARAMS_MERCHANT_INFO");
			// Without a merchant there is nothing to collect, so the button is hidden again
			if (null == merchant) {
				collectButton.setVisibility(View.GONE);
				return;
			}

			// Update the collect button state
			if (merchant.getIsAtt()==1)
				updateCollectButton(true);
			else
				updateCollectButton(false);
		} else {
			collectButton.setVisibility(View.GONE);
		}

	}

	/*
	 * initiate the views layout
	 */
	private void initViews() {
		mWebView = (CustomWebView) findViewById(R.id.webview_activity_webview);
		backButton = (ImageView) findViewById(R.id.webview_activity_btn_back);
		titleText = (TextView) findViewById(R.id.webview_activity_title);
		collectButton = (TextView) findViewById(R.id.webview_text_collect);

		backButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);

		// Created once here; the handler shows and cancels this same dialog for every page load.
		loadingDialog = LoadingDialog2.createDialog(this);

		initWebSettings();
	}

	/**
	 * Update the collection button state according to the merchant information
	 */
	private void updateCollectButton(boolean isCollect) {
		Drawable drawable = null;
		// true picks the filled icon and the collected label; false picks the plain icon and the
		// collect label.
		if (isCollect) {
			drawable = getResources().getDrawable(
					R.drawable.icon_collect_pressed);
			collectButton.setText(R.string.merchant_detail_collected);
		} else {
			drawable = getResources().getDrawable(R.drawable.icon_collect);
			collectButton.setText(R.string.merchant_detail_collect);
		}

		// setCompoundDrawables needs explicit bounds, so the drawable is first sized to its
		// minimum width and height.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		collectButton.setCompoundDrawables(drawable, null, null, null);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 hands a picked file to the pending WebView callback. It receives the
		// chosen Uri, or null when the result was not OK or carried no data, and is then cleared
		// so it gets only one value.
		if (requestCode == 1) {
			if (null == mFilePathCallback) {
				return;
			}
			Uri result = (data == null || resultCode != RESULT_OK) ? null : data
					.getData();
			mFilePathCallback.onReceiveValue(result);
			mFilePathCallback = null;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.webview_activity_btn_back:
			// Stops any load in progress before closing.
			mWebView.stopLoading();
			finish();
			break;
		case R.id.webview_text_collect:
			// Reached only while the button is visible, which initContent allows only with a
			// non-null merchant. A collected merchant whose shop_vip_state is 1 or more cannot be
			// uncollected: a toast is shown and no result is set.
			if (merchant.getIsAtt()==1) {
				// If the merchant is collected
					if(merchant.getShop_vip_state() >= 1){  // 排除 会员和VIP
						Toast.makeText(this, R.string.collect_vip_no_cancel, Toast.LENGTH_SHORT).show();
						return;
					}else{
						cancelCollect();
						updateCollectButton(false);
					}
			} else {
				collectMerchant();
				updateCollectButton(true);
			}
			
			// pass the updated merchant object and position to the
			// calling activity
			Intent intent = new Intent();
			// The caller receives result code 1 with the merchant and the list position it passed
			// in, or -1 if it passed none.
			intent.putExtra("PARAMS_MERCHANT_INFO", merchant);
			intent.putExtra("position", position);
			setResult(1, intent);
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		action = getIntent().getAction();
		// Defaults to -1 when the caller gives no position.
		position = getIntent().getIntExtra("position", -1);
		url = getIntent().getStringExtra("INTENT_WEBVIEW_URL");

		setContentView(R.layout.webview_activity_video);
		// initViews must run first, because initContent uses the WebView and collect button that
		// it binds.
		initViews();
		initContent();

		ImmersionBar.setTitleBar(this, findViewById(R.id.webview_activity_layout_title));

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		// Back stops loading and closes the activity; the event is still passed on to the
		// superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			mWebView.stopLoading();
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}

	@SuppressLint("NewApi")
	@Override
	public void onPause() {
		super.onPause();
		// Forwards the activity pause to the WebView so its page processing pauses too; onResume
		// undoes this.
		mWebView.onPause();
	}

	@SuppressLint("NewApi")
	@Override
	public void onResume() {
		super.onResume();
		mWebView.onResume();
	}

	/**
	 * Every override has an empty body, so progress, titles, geolocation prompts and custom views
	 * get no handling here.
	 */
	@SuppressLint("NewApi")
	private class VideoChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
		}

		@Override
		public void onHideCustomView() {

		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {

		}
	}

	@SuppressLint("NewApi")
	private class VideoWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Any link the page tries to follow closes this activity instead of navigating;
			// returning true keeps the WebView from loading it.
			WebViewVideoActivity.this.finish();
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			// Message 0 shows the loading dialog and message 1 cancels it; the handler runs both
			// on the main thread where the activity created it.
			handler.sendEmptyMessage(0);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			handler.sendEmptyMessage(1);
		}

	}

	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case 0:// onPageStarted事件
				loadingDialog.show();
				break;

			case 1:// onPageFinished事件
				loadingDialog.cancel();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * cancel merchant collect
	 */
	private void cancelCollect() {}

	/**
	 * collect merchant
	 */
	private void collectMerchant() {}

	private final int flag = 1;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Focus is requested on every touch, and false is returned so the WebView still handles
		// the event itself.
		mWebView.requestFocus();
		return false;
	}
}
