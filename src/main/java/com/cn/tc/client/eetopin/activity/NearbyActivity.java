/*
 * Shows a menu screen of six rows, each opening another activity and passing "发现" as its left
 * button title. On creation it hides the mall, hospital, red-packet and topic rows when their keys
 * appear in the "otherfunc" preference. It also shows a red dot while JY_HAS_NEW_MSG is set, and a
 * receiver reads that flag again on each ACTION_MSG_SHOW_RAD_POINT broadcast until onDestroy. Both
 * title-bar buttons are hidden and their handlers do nothing.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.Utils;

public class NearbyActivity extends TitleBarActivity{
	private RelativeLayout layout_hospital,layout_organize,layout_redpacket,layout_topic,layout_mall,layout_jychat;
	private BroadcastReceiver redPointBroadcast;
	private SharedPref mSharedPreferences;
	private ImageView imgRedpoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby);
		initView();
		initData();
		// Registered after initData, so mSharedPreferences is set before onReceive can read it.
		registerBroadcast();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(redPointBroadcast);
	}
	
	private void initView() {
		layout_hospital = (RelativeLayout) findViewById(R.id.layout_hospital);
		layout_organize = (RelativeLayout) findViewById(R.id.layout_organize);
		layout_redpacket = (RelativeLayout) findViewById(R.id.layout_redpacket);
		layout_topic = (RelativeLayout) findViewById(R.id.layout_topic);
		layout_mall = (RelativeLayout) findViewById(R.id.layout_mall);
		layout_jychat = (RelativeLayout) findViewById(R.id.layout_jychat);
		imgRedpoint = (ImageView) findViewById(R.id.img_redpoint);
		// Clicks are routed to onClick below, which first passes the click to the title-bar base
		// class.
		layout_hospital.setOnClickListener(this);
		layout_organize.setOnClickListener(this);
		layout_redpacket.setOnClickListener(this);
		layout_topic.setOnClickListener(this);
		layout_mall.setOnClickListener(this);
		layout_jychat.setOnClickListener(this);
	}
	
	private void initData(){
		mSharedPreferences = SharedPref.getInstance("sharedpref", this);
		boolean hasNewMsg = mSharedPreferences.getSharePrefBoolean("JY_HAS_NEW_MSG", false);
		if (hasNewMsg) {
			imgRedpoint.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the dot's space in the layout, so the row does not shift when the
			// dot appears.
			imgRedpoint.setVisibility(View.INVISIBLE);
		}

		// This is a substring test, so "JwMall" anywhere in the stored text hides the mall row.
		// The empty default shows all four rows, and the organize and chat rows are never hidden
		// here.
		String otherfunc = SharedPref.getInstance("OTHERFUNC_FLAG", this).getSharePrefString("otherfunc", "");
		if(otherfunc != null && otherfunc.contains("JwMall")){
			layout_mall.setVisibility(View.GONE);
		}else{
			layout_mall.setVisibility(View.VISIBLE);
		}

		if(otherfunc != null && otherfunc.contains("JwHospital")){
			layout_hospital.setVisibility(View.GONE);
		}else{
			layout_hospital.setVisibility(View.VISIBLE);
		}

		if(otherfunc != null && otherfunc.contains("JwRedPocket")){
			layout_redpacket.setVisibility(View.GONE);
		}else{
			layout_redpacket.setVisibility(View.VISIBLE);
		}

		if(otherfunc != null && otherfunc.contains("JwTopic")){
			layout_topic.setVisibility(View.GONE);
		}else{
			layout_topic.setVisibility(View.VISIBLE);
		}
	}

	private void registerBroadcast(){
		redPointBroadcast = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					String action = intent.getAction();
					if (action != null
							&& action.equals("ACTION_MSG_SHOW_RAD_POINT")) {
						// The flag is read from preferences, not from the intent, so the broadcast
						// only signals that it may have changed.
						boolean hasNewMsg = mSharedPreferences.getSharePrefBoolean("JY_HAS_NEW_MSG", false);
						if (hasNewMsg) {
							imgRedpoint.setVisibility(View.VISIBLE);
						} else {
							imgRedpoint.setVisibility(View.INVISIBLE);
						}
					}
				}

			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_MSG_SHOW_RAD_POINT");
		registerReceiver(redPointBroadcast, intentFilter);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_hospital:
			 Intent intent1 = new Intent(this, AllHospitalActivity.class);
			 intent1.putExtra("left_btn_title", "发现");
			 startActivity(intent1);
			break;
		case R.id.layout_organize:
			Intent intent2 = new Intent(this, MyCompanyActivity.class);
			intent2.putExtra("left_btn_title", "发现");
			startActivity(intent2);
			break;
		case R.id.layout_redpacket:
			Intent intent3 = new Intent(this, RedPacketListActivity.class);
			intent3.putExtra("left_btn_title", "发现");
			startActivity(intent3);
			break;
		case R.id.layout_topic:
			Intent intent4 = new Intent(this, AllTopicListActivity.class);
			intent4.putExtra("left_btn_title", "发现");
			startActivity(intent4);
			break;
		case R.id.layout_mall:
			// Placeholder defaults are used when no number or user id is stored, and both values
			// go into the mall address built by Utils.getWebSite.
			String personMobile = mSharedPreferences.getSharePrefString("bind_number", "00000000000");
			String user_id = mSharedPreferences.getSharePrefString("userId", "0");
			Intent intent5 = new Intent(this, WebViewActivity.class);
			intent5.setAction("ACTION_SHOW_OTHER_WEBSITE");
			intent5.putExtra("INTENT_WEBVIEW_URL",Utils.getWebSite(Configuration.SHANGCHENG_URL,personMobile,user_id,null));
			intent5.putExtra("left_btn_title", "发现");
			startActivity(intent5);
			break;
		case R.id.layout_jychat:
			Intent intent6 = new Intent(NearbyActivity.this, ChatListActivity.class);
			intent6.putExtra("left_btn_title", "发现");
			startActivity(intent6);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Left button is hidden in setupButtons, so this has nothing to do.
	 */
	@Override
	protected void onLeftClick() {
		
	}

	@Override
	protected void onRightClick() {

	}

	@Override
	protected String getTitleText() {
		return "发现";
	}

	@Override
	protected void setupButtons(ImageView left, ImageView right) {
		left.setVisibility(View.GONE);
		right.setVisibility(View.GONE);
	}

}
