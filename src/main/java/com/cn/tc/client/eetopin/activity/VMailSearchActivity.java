package com.cn.tc.client.eetopin.activity;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.custom.CustomProgressDialog;
import com.cn.tc.client.eetopin.utils.Params;

/**
 * 站内信搜索: a keyword box over the embedded result list (VMailSearchListActivity, which has no
 * title bar of its own). Each search is broadcast to the list; the list broadcasts back to close
 * the wait dialog once its results are in.
 */
public class VMailSearchActivity extends ActivityGroup implements View.OnClickListener {

	private EditText searchEditText;
	private CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vmail_search_activity);
		findViewById(R.id.vmail_search_btn_back).setOnClickListener(this);
		findViewById(R.id.vmail_search_btn_search).setOnClickListener(this);
		searchEditText = (EditText) findViewById(R.id.vmail_search_edt_search);
		progressDialog = CustomProgressDialog.createDialog(this);

		// Type 0 searches every box; the list then opens each result by the box it lies in.
		Intent intent = new Intent(this, VMailSearchListActivity.class);
		intent.putExtra(Params.SEARCH_MAIL_TYPE, 0);
		Window window = getLocalActivityManager().startActivity("VMailSearchListActivity", intent);
		LinearLayout listLayout = (LinearLayout) findViewById(R.id.vmail_search_layout_list);
		listLayout.addView(window.getDecorView(), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		registerReceiver(cancelReceiver, new IntentFilter(Params.ACTION_CANCEL_PROGRESS_DIALOG));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vmail_search_btn_back:
			finish();
			break;
		case R.id.vmail_search_btn_search:
			progressDialog.show();
			Intent intent = new Intent(Params.ACTION_REFRESH_SEARCH_MAIL_LIST);
			intent.putExtra(Params.SEARCH_MAIL_KEYWORD, searchEditText.getText().toString().trim());
			sendBroadcast(intent);
			break;
		}
	}

	private BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			progressDialog.dismiss();
		}
	};

	@Override
	protected void onDestroy() {
		progressDialog.dismiss();
		unregisterReceiver(cancelReceiver);
		super.onDestroy();
	}
}
