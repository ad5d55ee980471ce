/*
 * Shows five message categories (at-mentions, comments, likes, follows and notices), each with a
 * badge holding the count of new items read from shared preferences. onCreate must run initView
 * before initData, because initData loads the counts into the badge views that initView looks up.
 * Tapping a row opens SubMsgActivity for that category, passing an action string and the
 * category's type code. A broadcast receiver is registered in initData and unregistered in
 * onDestroy. After the first badge refresh, a red-point broadcast tells whether any count is
 * nonzero.
 */
package com.cn.tc.client.eetopin.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.utils.PublicBroadcast;

public class MessageCenterActivity extends BaseActivity implements View.OnClickListener {

	//	1:通知 2:@我 3:评论 4:关注 7：赞、顶
	private final int typeAt = 2;
	/**
	 * Type codes sent as the PARAM_MSG_TYPE extra and reused as the request code when a category
	 * screen is opened.
	 */
	private final int typeComment = 3;
	private final int typeZan = 7;
	private final int typeAttention = 4;
	private final int typeNotice = 1;

	private RelativeLayout layoutAt;
	private RelativeLayout layoutComment;
	private RelativeLayout layoutZan;
	private RelativeLayout layoutAttention;
	private RelativeLayout layoutNotice;
	private TextView textAtCount;
	private TextView textCommentCount;
	private TextView textZanCount;
	private TextView textAttentionCount;
	private TextView textNoticeCount;
	/**
	 * Cached copies of the stored counts, overwritten by each loadNewCounts call; 0 means the
	 * badge is hidden.
	 */
	private int newAtCount;
	private int newCommentCount;
	private int newZanCount;
	private int newAttentionCount;
	private int newNoticeCount;
	ImageView backButton;

	/**
	 * Set in initData, so it is null until onCreate has run initData.
	 */
	private SharedPrefs prefs;
	private String TAG = "MessageCenterActivity-----devuser---->";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_center_layout);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initData; every registration must be undone here or the
		// receiver outlives the activity.
		unregisterReceiver(redPointReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void startSubActivity(String action, int type){
		Intent intent = new Intent(this, SubMsgActivity.class);
		intent.setAction(action);
		intent.putExtra("PARAM_MSG_TYPE", type);
		// Both extras carry the same int type code, for example 3 for comments.
		intent.putExtra("PARAM_MSG_TYPE_TITLE", type);
		// The type code doubles as the request code, so opening the comments row uses request code
		// 3.
		startActivityForResult(intent, type);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.msg_center_layout_at:{
			//@我
			startSubActivity("INTENT_TO_AT", typeAt );
			break;
		}
		case R.id.msg_center_layout_comment:{
			//评论
			startSubActivity("INTENT_TO_COMMENT", typeComment );
			break;
		}
		case R.id.msg_center_layout_zan:{
			//顶
			startSubActivity("INTENT_TO_ZAN", typeZan );
			break;
		}
		case R.id.msg_center_layout_attention:{
			//关注
			startSubActivity("INTENT_TO_ATTENTION", typeAttention );
			break;
		}
		case R.id.msg_center_layout_notice:{
			//通知
			startSubActivity("INTENT_TO_NOTICE", typeNotice );
			break;

		}
		// The back image shares this listener and simply closes the screen.
		case R.id.msg_center_back:{
			finish();
			break;
		}
		}
	}

	private void initData() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_NEW_MSG_COUNT_SHOW_RAD_POINT");
		// Passing a permission string means only senders holding that permission can deliver the
		// broadcast to this receiver.
		registerReceiver(redPointReceiver, filter,"com.cn.tc.client.eetopin.mypermission",null);
		prefs = SharedPrefs.getInstance("sharedpref", this);
		// prefs must be assigned on the line above first, because refreshCountViews reads every
		// count through it.
		refreshCountViews();
        // The flag is false only when all five counts are zero; a single nonzero count, such as 1
        // notice, sends true.
        if(newAtCount==0&&newCommentCount==0&&newZanCount==0&&newAttentionCount==0&&newNoticeCount==0){
            PublicBroadcast.sendLetterRedPointBroadcast(this,2,false);
        }else{
            prefs.putBoolean("JOJO_HAS_NEW_MSG", false);

            PublicBroadcast.sendLetterRedPointBroadcast(this, 2, true);
        }
	}

	private void initView() {
		layoutAt = (RelativeLayout) findViewById(R.id.msg_center_layout_at);
		layoutComment = (RelativeLayout) findViewById(R.id.msg_center_layout_comment);
		layoutZan = (RelativeLayout) findViewById(R.id.msg_center_layout_zan);
		layoutAttention = (RelativeLayout) findViewById(R.id.msg_center_layout_attention);
		layoutNotice = (RelativeLayout) findViewById(R.id.msg_center_layout_notice);
		layoutAt.setOnClickListener(this);
		layoutComment.setOnClickListener(this);
		layoutZan.setOnClickListener(this);
		layoutAttention.setOnClickListener(this);
		layoutNotice.setOnClickListener(this);

		textAtCount = (TextView) findViewById(R.id.msg_center_text_at_count);
		textCommentCount = (TextView) findViewById(R.id.msg_center_text_comment_count);
		textZanCount = (TextView) findViewById(R.id.msg_center_text_zan_count);
		textAttentionCount = (TextView) findViewById(R.id.msg_center_text_attention_count);
		textNoticeCount = (TextView) findViewById(R.id.msg_center_text_notice_count);

		backButton = (ImageView) findViewById(R.id.msg_center_back);
		backButton.setOnClickListener(this);
	}

	/**
	 * Missing keys default to 0, which hides the matching badge.
	 */
	private void loadNewCounts(){
		newAtCount = prefs.getInt("MSG_NEW_AT_COUNT", 0);
		newCommentCount = prefs.getInt("MSG_NEW_COMMENT_COUNT", 0);
		newZanCount = prefs.getInt("MSG_NEW_ZAN_COUNT", 0);
		newAttentionCount = prefs.getInt("MSG_NEW_ATTENTION_COUNT", 0);
		newNoticeCount = prefs.getInt("MSG_NEW_NOTICE_COUNT", 0);
	}

	/**
	 * Package-visible rather than private, so code outside this class in the package can trigger a
	 * refresh; it reloads the counts from preferences each time instead of trusting the cached
	 * fields.
	 */
	final void refreshCountViews(){
		loadNewCounts();
		
		// Same rule for each badge: a count of 0 hides it, any other value shows it as text, so 5
		// becomes "5".
		if(newAtCount == 0) textAtCount.setVisibility(View.GONE);
		else {
			textAtCount.setVisibility(View.VISIBLE);
			textAtCount.setText(newAtCount + "");
		}
			
		if(newCommentCount == 0) textCommentCount.setVisibility(View.GONE);
		else{
			textCommentCount.setVisibility(View.VISIBLE);
			textCommentCount.setText(newCommentCount + "");
		}
		
		if(newZanCount == 0) textZanCount.setVisibility(View.GONE);
		else{
			textZanCount.setVisibility(View.VISIBLE);
			textZanCount.setText(newZanCount + "");
		}
		
		if(newAttentionCount == 0) textAttentionCount.setVisibility(View.GONE);
		else {
			textAttentionCount.setVisibility(View.VISIBLE);
			textAttentionCount.setText(newAttentionCount + "");
		}
		
		if(newNoticeCount == 0) textNoticeCount.setVisibility(View.GONE);
		else {
			textNoticeCount.setVisibility(View.VISIBLE);
			textNoticeCount.setText(newNoticeCount + "");
		}

	}

	/**
	 * Built in a field initializer, so the receiver exists before onCreate registers it; it holds
	 * a reference to this activity.
	 */
	private BroadcastReceiver redPointReceiver = new AtCountReceiver(MessageCenterActivity.this);

}
