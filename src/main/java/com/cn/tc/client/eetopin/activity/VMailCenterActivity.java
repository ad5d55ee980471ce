/*
 * In-app mail home screen that shows a count badge for each folder and opens the folder list,
 * search or compose screens. getMsgCount reads the folder counts from SharedPref, and showCount
 * hides each badge whose count is 0 and shows the number otherwise. A receiver registered in
 * initData runs showCount again whenever the new-mail-count action is broadcast, and onDestroy
 * unregisters it. When the screen opens, the inbox count alone sets the stored VMAIL_HAS_NEW_MSG
 * flag and the red-point broadcast.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.cn.tc.client.eetopin.utils.PublicBroadcast;

/**
 * 站内信首页
 */
public class VMailCenterActivity extends BaseActivity implements View.OnClickListener{
	private String TAG = "VMailCenterActivity-----devuser---->";
	// 新邮件
	private Button newMailBtn;
	// 搜索
	private Button searchBtn;
	
	// 收件箱
	private RelativeLayout inboxLayout;
	// 草稿箱
	private RelativeLayout draftsLayout;
	// 发件箱
	private RelativeLayout outboxLayout;
	// 垃圾箱
	private RelativeLayout dustbinLayout;
	
	// 收件箱消息数目
	private TextView inboxMailCountText;
	// 草稿箱消息数目
	private TextView draftsMailCountText;
	// 发件箱消息数目
	private TextView outboxMailCountText;
	// 垃圾箱消息数目
	private TextView dustbinMailCountText;
	// 通知消息数目
	private TextView noticeMsgCountText;
	
	// 新站内信数目
	private int newInboxMailCount;
	// 新草稿站内信数目
	private int newDraftsMailMsgCount;
	// 新发件箱站内信数目
	private int newOutboxMailCount;
	// 新垃圾箱站内信数目
	private int newDustbinMailMsgCount;
	// 新通知数目
	private int newNoticeMsgCount;
	
	/**
	 * Each folder code is both the PARAM_MSG_TYPE extra sent to the list screen and the request
	 * code for that launch.
	 */
	private final int REQUESTCODE_INBOX = 1;
	private final int REQUESTCODE_DRAFTS = 2;
	private final int REQUESTCODE_OUTBOX = 3;
	private final int REQUESTCODE_DUSTBIN = 4;

	private SharedPref mSharedPreferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vmail_center_layout);
		initView();
		initData();
	}
	
	private void initView(){
		newMailBtn = (Button) findViewById(R.id.vmail_center_btn_new_mail);
		searchBtn = (Button) findViewById(R.id.vmail_center_btn_search);
		newMailBtn.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		
		inboxLayout = (RelativeLayout) findViewById(R.id.vmail_center_layout_Inbox);
		draftsLayout = (RelativeLayout) findViewById(R.id.vmail_center_layout_drafts);
		outboxLayout = (RelativeLayout) findViewById(R.id.vmail_center_layout_outbox);
		dustbinLayout = (RelativeLayout) findViewById(R.id.vmail_center_layout_dustbin);
		
		inboxLayout.setOnClickListener(this);
		draftsLayout.setOnClickListener(this);
		outboxLayout.setOnClickListener(this);
		dustbinLayout.setOnClickListener(this);
		
		inboxMailCountText = (TextView) findViewById(R.id.vmail_center_text_Inbox_count);
		draftsMailCountText = (TextView) findViewById(R.id.vmail_center_text_drafts_count);
		outboxMailCountText = (TextView) findViewById(R.id.vmail_center_text_outbox_count);
		dustbinMailCountText = (TextView) findViewById(R.id.vmail_center_text_dustbin_count);
		noticeMsgCountText = (TextView) findViewById(R.id.vmail_center_text_notice_count);
	}
	
	private void initData(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_NEW_MAIL_COUNT_SHOW_RAD_POINT");
		// This registration is paired with the unregisterReceiver call in onDestroy.
		registerReceiver(redPointBroadcast, intentFilter);
		// Has to be assigned before showCount, because getMsgCount reads every count through it.
		mSharedPreferences = SharedPref.getInstance("sharedpref", VMailCenterActivity.this);
		showCount();
		// Only the inbox count drives the flag; for example, inbox 0 with drafts 3 still stores
		// false and sends the red point as off.
		if(newInboxMailCount == 0){
			mSharedPreferences.putSharePrefBoolean("VMAIL_HAS_NEW_MSG", false);
			PublicBroadcast.sendLetterRedPointBroadcast(VMailCenterActivity.this, 3, false);
		}else{
			mSharedPreferences.putSharePrefBoolean("VMAIL_HAS_NEW_MSG", true);
			PublicBroadcast.sendLetterRedPointBroadcast(VMailCenterActivity.this, 3, true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.vmail_center_btn_search:
			Intent intentSearch = new Intent(this, VMailSearchActivity.class);
			startActivity(intentSearch);
			break;
		case R.id.vmail_center_btn_new_mail:
			intent = new Intent(this, EditNewMailActivity.class);
			intent.setAction("ACTION_SEND_NEW_MAIL");
			startActivity(intent);
			break;
		case R.id.vmail_center_layout_Inbox:
				jumpMsgPage(REQUESTCODE_INBOX);
			break;
		case R.id.vmail_center_layout_drafts:
			jumpMsgPage(REQUESTCODE_DRAFTS);
			break;
		case R.id.vmail_center_layout_outbox:
			jumpMsgPage(REQUESTCODE_OUTBOX);
			break;
		case R.id.vmail_center_layout_dustbin:
			jumpMsgPage(REQUESTCODE_DUSTBIN);
			break;
		}
	}
	
	private void getMsgCount(){
		// Missing keys read as 0, which showCount turns into a hidden badge.
		newInboxMailCount = mSharedPreferences.getSharePrefInteger("MAIL_INBOX_COUNT", 0);
		newDraftsMailMsgCount = mSharedPreferences.getSharePrefInteger("MAIL_DRAFTS_COUNT", 0);
		newOutboxMailCount = mSharedPreferences.getSharePrefInteger("MAIL_OUTBOX_COUNT", 0);
		newDustbinMailMsgCount = mSharedPreferences.getSharePrefInteger("MAIL_DUSTBIN_COUNT", 0);
	}
	
	private BroadcastReceiver redPointBroadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the new-mail-count action refreshes the badges; the counts are re-read from
			// prefs rather than taken from the intent.
			if(intent != null && intent.getAction().equals("ACTION_NEW_MAIL_COUNT_SHOW_RAD_POINT")){
				showCount();
			}
		}
	};
	
	private void showCount(){
		getMsgCount();
		// Same rule for each badge: 0 hides the view, and any other value shows it as text, for
		// example 7 becomes "7".
		if(newInboxMailCount == 0){
			inboxMailCountText.setVisibility(View.GONE);
		}else{
			inboxMailCountText.setVisibility(View.VISIBLE);
			inboxMailCountText.setText(newInboxMailCount + "");
		}
		if(newDraftsMailMsgCount == 0){
			draftsMailCountText.setVisibility(View.GONE);
		}else{
			draftsMailCountText.setVisibility(View.VISIBLE);
			draftsMailCountText.setText(newDraftsMailMsgCount + "");
		}
		if(newOutboxMailCount == 0){
			outboxMailCountText.setVisibility(View.GONE);
		}else{
			outboxMailCountText.setVisibility(View.VISIBLE);
			outboxMailCountText.setText(newOutboxMailCount + "");
		}
		if(newDustbinMailMsgCount == 0){
			dustbinMailCountText.setVisibility(View.GONE);
		}else{
			dustbinMailCountText.setVisibility(View.VISIBLE);
			dustbinMailCountText.setText(newDustbinMailMsgCount + "");
		}
		if(newNoticeMsgCount == 0){
			noticeMsgCountText.setVisibility(View.GONE);
		}else{
			noticeMsgCountText.setVisibility(View.VISIBLE);
			noticeMsgCountText.setText(newNoticeMsgCount + "");
		}
	}
	
	private void jumpMsgPage(int msgType){
		Intent intent = new Intent(VMailCenterActivity.this, VMailListActivity.class);
		intent.putExtra("PARAM_MSG_TYPE", msgType);
		// The folder code is reused as the request code.
		startActivityForResult(intent, msgType);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in initData.
		unregisterReceiver(redPointBroadcast);
	}
	
}
