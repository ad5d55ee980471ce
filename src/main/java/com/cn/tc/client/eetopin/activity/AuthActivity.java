/*
 * Shows whether a Sina Weibo account is authorized for this app and, when its row is tapped with
 * no valid authorization, starts the platform's authorization. The platform object is fetched once
 * in onCreate with authListener attached, so the result of authorize() comes back through that
 * listener, which redraws the bound or unbound label and shows a toast. The title bar offers only
 * a back action.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.tc.client.eetopin.R;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

/**
 * 账号绑定: binds the user's Sina Weibo account by authorizing this app on the platform, and shows
 * whether it is bound.
 */
public class AuthActivity extends TitleBarActivity {

	private TextView sinaStateText;
	private Platform sinaWeibo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_activity);
		sinaStateText = (TextView) findViewById(R.id.auth_text_sina_state);
		// The row's click is routed to this activity's onClick.
		findViewById(R.id.auth_layout_sina).setOnClickListener(this);
		sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		// Attached before any authorize call, so no result is missed.
		sinaWeibo.setPlatformActionListener(authListener);
		// The label reflects the stored authorization as soon as the screen opens.
		showState();
	}

	@Override
	protected String getTitleText() {
		return "账号绑定";
	}

	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton) {
	}

	@Override
	protected void onLeftClick() {
		finish();
	}

	@Override
	protected void onRightClick() {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.auth_layout_sina) {
			// A bound account stays as it is.
			if (!sinaWeibo.isAuthValid()) {
				sinaWeibo.authorize();
			}
		} else {
			// Other views fall through to the title bar's own click handling.
			super.onClick(v);
		}
	}

	private void showState() {
		// The label is re-read from the platform each time rather than kept in a field.
		sinaStateText.setText(sinaWeibo.isAuthValid() ? "已绑定" : "未绑定");
	}

	/** The platform may answer on its own thread; the screen is updated on the main thread. */
	private PlatformActionListener authListener = new PlatformActionListener() {
		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The label is refreshed from isAuthValid, not from the result map.
					showState();
					Toast.makeText(AuthActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(AuthActivity.this, "绑定失败", Toast.LENGTH_SHORT).show();
				}
			});
		}

		@Override
		public void onCancel(Platform platform, int action) {
		}
	};
}
