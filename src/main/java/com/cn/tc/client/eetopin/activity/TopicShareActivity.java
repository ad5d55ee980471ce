/*
 * Overlay screen with fade transitions that shares a topic to WeChat Moments or Sina Weibo through
 * ShareSDK. initData reads the Topic from the launching intent and builds the link from
 * Configuration.TOPIC_LINK_URL plus the topic id. The WeChat share posts that link, and the Weibo
 * share posts fixed text with an image. Both platforms report to one listener, which posts a
 * Message to the Handler so the result toast is shown from the Handler's thread. The cancel area
 * and the cancel button both finish the screen with the same fade.
 */
package com.cn.tc.client.eetopin.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.Topic;
import com.mellanix.base.utils.Configuration;
import com.cn.tc.client.eetopin.utils.Utils;

import java.util.HashMap;

/**
 * 话题分享
 */

public class TopicShareActivity extends BaseActivity implements View.OnClickListener{
	private int position;
	private String topic_id;
	private Topic topic;
	private String topic_link_url;
	private LinearLayout cancle_layout;
	private TextView weixin_textview,sinaweibo_textview;
	private Button cancel_share_btn;
	
	/**
	 * One message code for every outcome, including success and cancel; the toast text travels in
	 * msg.obj.
	 */
	private static final int NETWORK_ERROR = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		setContentView(R.layout.topic_share_layout);
		initView();
		initData();
	}

	
	private void initView() {
		cancle_layout = (LinearLayout) findViewById(R.id.topic_share_cancle_layout);
		cancel_share_btn = (Button) findViewById(R.id.cancel_share_btn);
		weixin_textview = (TextView) findViewById(R.id.share_weixin_textview);
		sinaweibo_textview = (TextView) findViewById(R.id.share_sinaweibo_textview);
		cancle_layout.setOnClickListener(this);
		cancel_share_btn.setOnClickListener(this);
		weixin_textview.setOnClickListener(this);
		sinaweibo_textview.setOnClickListener(this);
	}
	
	private void initData() {
		// A Topic must be passed under PARAMS_TOPIC_DATA_FOR_SHARE; without it topic is null and
		// the next line throws.
		topic = (Topic) getIntent().getSerializableExtra("PARAMS_TOPIC_DATA_FOR_SHARE");
		topic_id = topic.getTopic_id();
		// The topic id is appended directly to the base link, with no separator added.
		topic_link_url = Configuration.TOPIC_LINK_URL + topic_id;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topic_share_cancle_layout:
			finish();
			// Calling this right after finish replaces the default closing animation with the fade
			// used on opening.
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case R.id.share_weixin_textview:
			shareWeiChatMoments("");
			break;
		case R.id.share_sinaweibo_textview:
			shareSinaWeibo("");
			break;
		case R.id.cancel_share_btn:
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		}
		
	}

	/**
	 * Shared by both platforms, so each of its callbacks only turns its outcome into a toast
	 * message and cannot tell which platform sent it.
	 */
	private PlatformActionListener plistener = new PlatformActionListener() {
		
		@Override
		public void onError(Platform platform, int action, Throwable t) {
			// 操作失败的处理代码
			Message msg = handler.obtainMessage();
			msg.obj = "分享失败";
			msg.what = NETWORK_ERROR;
			handler.sendMessage(msg);
		}
		
		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			// 操作成功的处理代码
			Message msg = handler.obtainMessage();
			msg.obj = "分享成功";
			msg.what = NETWORK_ERROR;
			handler.sendMessage(msg);
		}
		
		@Override
		public void onCancel(Platform platform, int action) {
			// 操作取消的处理代码
			Message msg = handler.obtainMessage();
			msg.obj = "分享取消";
			msg.what = NETWORK_ERROR;
			handler.sendMessage(msg);
		}
	};
		
	/**
	 * The Handler is bound to the looper of the thread that creates the activity, so handleMessage
	 * runs there and can show a Toast.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NETWORK_ERROR:
				Toast.makeText(TopicShareActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	//微信分享
	private void shareWeiChatMoments(String content){
		Platform.ShareParams weixin_sp = new Platform.ShareParams();
		weixin_sp.setText("eetopin test");
		// SHARE_WEBPAGE makes the Moments post a link card pointing at topic_link_url.
		weixin_sp.setShareType(Platform.SHARE_WEBPAGE);
		weixin_sp.setUrl(topic_link_url);
		// Both shares attach an image file of fixed name under the directory returned by
		// Utils.getSDCardAbsolutePath.
		weixin_sp.setImagePath(Utils.getSDCardAbsolutePath()+"/blackTeaTemp.jpg");
		Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
		weixin.setPlatformActionListener(plistener);
		weixin.share(weixin_sp);
	}
	
	//sina weibo request
	private void shareSinaWeibo(String content){
		Platform.ShareParams weibo_sp = new Platform.ShareParams();
		weibo_sp.setText("eetopin test--http://www.baidu.com");
		weibo_sp.setImagePath(Utils.getSDCardAbsolutePath()+"/blackTeaTemp.jpg");
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.setPlatformActionListener(plistener);
		weibo.share(weibo_sp);
	}
	
}
