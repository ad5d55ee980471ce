/*
 * Edits a share and posts it to Sina Weibo through ShareUtils, then reports it to the server
 * before closing. Intent extras supply the title, link, image path and topic ids. If no local
 * image is given but a remote one is, DownloadPicTask first copies it to a temp file. Each share
 * callback and report reply is posted as a Message to handler, and its what code picks the next
 * step: 1 starts reportTopicShare, 2 returns RESULT_OK, and 0 or 3 just close.
 */
package com.cn.tc.client.eetopin.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.request.RequestParams;
import com.cn.tc.client.eetopin.entity.JSONStatus;
import com.cn.tc.client.eetopin.callback.ResponseCallback;
import com.cn.tc.client.eetopin.storage.SharedPrefs;
import com.cn.tc.client.eetopin.net.HttpClient;
import com.cn.tc.client.eetopin.utils.AppUtils;
import com.cn.tc.client.eetopin.utils.DecryptionUtils;
import com.cn.tc.client.eetopin.utils.JsonUtils;
import com.cn.tc.client.eetopin.utils.ShareUtils;
import com.mellanix.base.utils.Configuration;

import java.util.HashMap;

public class SendSinaweiboShareActivity extends TitleBarActivity {

	public static final String TAG = SendSinaweiboShareActivity.class.getSimpleName();
	
	private EditText shareContentEdit; 
	
	private TextView countView;
	
	private String content;
	private String shareUrl;
	
	private String imagePath;
	private String qqzoneUrl;
	private String topicId;
	private String topicEntId;
	
	private boolean needShareBack = false;
	
	/**
	 * The callbacks post to handler instead of touching views, so the toasts, the dialog removal
	 * and finish run on the thread that created handler.
	 */
	private PlatformActionListener shareListener = new PlatformActionListener() {
		
		@Override
		public void onError(Platform platform, int action, Throwable t) {
			// An error with no throwable or no message is counted as a success and goes through
			// onShareSuccess.
			if (t != null && t.getMessage() != null) {
				Message message = handler.obtainMessage();
				message.obj = "分享失败";
				message.what = 0;
				handler.sendMessage(message);
			} else {
				onShareSuccess();
			}
		}
		
		@Override
		public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
			onShareSuccess();
		}
		
		@Override
		public void onCancel(Platform plat, int arg1) {
			Message message = handler.obtainMessage();
			message.obj = "分享取消";
			message.what = 0;
			handler.sendMessage(message);
		}
	};
	
	/**
	 * Code 0 is a failed or cancelled share or a rejected report and closes. Code 1 is a
	 * successful share: it starts the topic report and leaves the screen open. Code 2 is an
	 * accepted report and closes with RESULT_OK. Code 3 is a failed report request and closes
	 * without a toast.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				removeDialog(0);
				if(msg.obj!=null){
					Toast.makeText(SendSinaweiboShareActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
				AppUtils.log(TAG, "分享失败：" + msg.obj);
				rightButton.setClickable(true);
				shareContentEdit.setEnabled(true);
				finish();
				break;
			case 1:
				removeDialog(0);
				if(msg.obj!=null){
					Toast.makeText(SendSinaweiboShareActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
				rightButton.setClickable(true); 
				shareContentEdit.setEnabled(true);
				reportTopicShare();
				break;
			case 2:
				rightButton.setClickable(true); 
				shareContentEdit.setEnabled(true);
				if (msg.obj != null) {
					Toast.makeText(SendSinaweiboShareActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
				setResult(Activity.RESULT_OK);
				finish();
				break;
			case 3:
				removeDialog(0);
				AppUtils.log(TAG, "分享失败：" + msg.obj);
				rightButton.setClickable(true);
				shareContentEdit.setEnabled(true);
				finish();
				break;
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.send_sinaweibo_share_layout);
		initView();
		// Must run after initView, because it writes the title into shareContentEdit.
		readIntentParams();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			// Id 0 is the progress dialog that onRightClick shows and handler removes.
			case 0 : {
				ProgressDialog dialog = new ProgressDialog(this);
				dialog.setMessage(getString(R.string.processing));
				return dialog;
			}
		}
		
		return super.onCreateDialog(id);
	}
	
	@Override
	protected String getTitleText() {
		return getString(R.string.sinaweibo_share);
	}
	
	@Override
	protected void setupButtons(ImageView leftButton, ImageView rightButton) {
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.selector_btn_title_done);
	}
	
	@Override
	protected void onLeftClick() {
		finish();
	}
	
	@Override
	protected void onRightClick() {
		// Blocks a second send while this one is in flight; handler makes the button clickable
		// again.
		rightButton.setClickable(false); 
		showDialog(0);
		
		String content1 = shareContentEdit.getText().toString();
		// Text plus link may not exceed 140 characters. Past that, the text is cut to 137 minus
		// the link length and "..." is added. Example: a 40-character link with 110 characters of
		// text totals 150, so 97 characters plus "..." are kept, and 100 + 40 = 140. Math.max
		// keeps the cut at zero when the link alone is longer than 137.
		if (content1.length() + shareUrl.length() > 140) {
			content = content1.substring(0, Math.max(0, 137 - shareUrl.length())) + "...";
		}
		else
			content = content1;
		
		// A null path means no image was given or the download has not finished, so the default
		// picture is sent.
		if (imagePath == null) {
			imagePath = Configuration.pic_dir + "sina.png";
		}
		
		ShareUtils.shareSinaWeibo(content, shareUrl, imagePath, shareListener);
		
		shareContentEdit.setEnabled(false);
	}
	
	private void readIntentParams() {
		Intent intent = getIntent();
		String shareTitle = intent.getStringExtra("PARAMS_SINA_WEIBO_SHARE_TITLE");
		shareUrl = intent.getStringExtra("PARAMS_SINA_WEIBO_SHARE_URL");
		imagePath = intent.getStringExtra("PARAMS_SINA_WEIBO_SHARE_IMAGE_PATH");
		qqzoneUrl = intent.getStringExtra("PARAMS_QQZONE_NET_URL");
		
		topicEntId = intent.getStringExtra("topic_ent_id");
		needShareBack = intent.getBooleanExtra("need_share_back", false);
		// The topic id comes from shared preferences, not the intent; reportTopicShare needs both
		// it and topicEntId.
		topicId = EETOPINApplication.sharedPrefs.getString("topic_id", "");
		
		content = shareTitle;
		shareContentEdit.setText(shareTitle != null ? shareTitle : "");
		
		// A download runs only when no local image was passed but a remote one was. imagePath
		// stays null until DownloadPicTask sets it to the temp file, or to the default picture
		// if the download fails.
		if (TextUtils.isEmpty(imagePath)) {
			if (!TextUtils.isEmpty(qqzoneUrl)) {
				String pic_dir = Configuration.pic_dir;
				// With no picture directory no download starts, and imagePath stays as passed.
				if (pic_dir == null) {
					return;
				}
				imagePath = null;
				new DownloadPicTask().execute(pic_dir + "downloadtmp.jpg", qqzoneUrl);
			}
		}
	}
	
    /** 异步下载图片 */
	class DownloadPicTask extends AsyncTask<String, Integer, Boolean>{
		
		@Override
		protected Boolean doInBackground(String... params) {
			// params[0] is the target file and params[1] the remote URL; the download runs off the
			// main thread.
			String targetFilePath = params[0];
			
			boolean success = AppUtils.downloadFile(params[1], targetFilePath);
			
			return success;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Runs on the main thread. A failed download falls back to the same default picture
			// onRightClick uses, and the temp name rebuilt here must match the target given in
			// readIntentParams.
			if (!result) {
				imagePath = Configuration.pic_dir + "sina.png";
			} else {
				imagePath = Configuration.pic_dir + "downloadtmp.jpg";
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	/**
	 * The share-status report is sent only when the caller asked for it. The bonus suffix is added
	 * only when topicEntId equals the one id checked below, and the message then reaches handler
	 * as code 1.
	 */
	private void onShareSuccess() {
		if (needShareBack) {
			reportShareStatus(3);
		}
		
		boolean hasBonus = false;
		if (!TextUtils.isEmpty(topicEntId)) {
			hasBonus = topicEntId.equals("25027");
		}
		
		Message message = handler.obtainMessage();
		message.obj = "分享成功" + (hasBonus ? ", 积分+1" : "");
		message.what = 1;
		handler.sendMessage(message);
	}
	
	private void reportShareStatus(int shareType) {
		// bind_number defaults to an empty string; both callbacks are empty, so this request never
		// changes the screen.
		String bind_number = SharedPrefs.getInstance("sharedpref", this).getString("bind_number", "");
		String url = RequestParams.buildProductShareUrl(Configuration.HTTP_HOST + "ECProductShare/updateShareStatic", bind_number, shareType);
		HttpClient.request(url, new ResponseCallback() {
			
			@Override
			public void onResponseSuccess(String response) {
			}
			
			@Override
			public void onResponseFail(String response) {
				
			}
		});
	}
	
	private void initView() {
		shareContentEdit = (EditText) findViewById(R.id.sina_share_edittext_share_content);
		countView = (TextView) findViewById(R.id.sina_share_text_count);
		
		shareContentEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Caps the text at 120 characters. Resetting the text calls this watcher again,
				// but the length is then 120, so the branch is skipped. Pasting 130 characters
				// leaves the first 120, and the counter is updated on every change.
				if (shareContentEdit.length() > 120) {
					s.delete(120, shareContentEdit.length());
					String temp = s.subSequence(0, 120).toString();
					shareContentEdit.setText(temp);
					shareContentEdit.setSelection(shareContentEdit.length());
			    }
				
				shareContentEdit.setSelection(shareContentEdit.length());
				String temp = String.format(getResources().getString(R.string.share_content_count), shareContentEdit.length());
				countView.setText(temp);
			}
		});
	}
	
	/**
	 * Decrypts the reply and reads its status. Code 0 posts what 2; any other code posts what 0
	 * with the server's error message; a null response posts nothing.
	 */
	protected void handleStatusResponse(String response) {
		Message message = handler.obtainMessage();
		
		if (response != null){
			JSONStatus status = JsonUtils.getStatus(DecryptionUtils.transtoObject(response));
			if (status.getStatus_code() == 0) {
				AppUtils.log(TAG, "统计成功");
				message.what = 2;
				handler.sendMessage(message);
			}
			else {
				message.what = 0;
				message.obj = status.getError_msg();
				handler.sendMessage(message);
			}
		}
	}
	
	protected void reportTopicShare() {
		// Without both topic ids there is nothing to report, so the screen closes at once and sets
		// no RESULT_OK.
		if (TextUtils.isEmpty(topicEntId) || TextUtils.isEmpty(topicId)) {
			finish();
			return;
		}
		
		String userId = EETOPINApplication.sharedPrefs.getString("userId", "");
		String url = RequestParams.buildTopicShareUrl(Configuration.HTTP_HOST + "topicShare/updateShareStatic", topicEntId, userId, topicId, "2");
		AppUtils.log("share","url=" + url);
		// A reply body goes to handleStatusResponse, and a failed request posts what 3.
		HttpClient.request(url, new ResponseCallback() {
			
			@Override
			public void onResponseSuccess(String response) {
				handleStatusResponse(response);
			}
			
			@Override
			public void onResponseFail(String response) {
				Message message = handler.obtainMessage();
				message.what = 3;
				handler.sendMessage(message);
			}
		});
	}
}
