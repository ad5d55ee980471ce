/*
 * Renders one chat conversation. Each message's layout type picks one of three row layouts: 0 is
 * the system-notice layout, 1 is the layout for the user's own messages (drawn with the user's own
 * avatar), and 2 is the other party's layout. Inside a bubble row, the message type shows the
 * text, image or voice sub-layout. refresh stores the chat type and the last incoming message and
 * reloads the user's avatar URL; getHisName and getHead depend on these, so refresh must run
 * before rows are drawn. getView binds a bubble row through a fixed chain of helpers, then wires
 * click and long-press listeners. These forward to ChatDetailActivity.MessageItemListener or open
 * the web view and image viewer activities.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.ChatDetailActivity;
import com.cn.tc.client.eetopin.activity.ImgSwitchActivity;
import com.cn.tc.client.eetopin.activity.WebViewActivity;
import com.cn.tc.client.eetopin.dao.SQLContactItemDao;
import com.cn.tc.client.eetopin.entity.ChatMessageItem;
import com.cn.tc.client.eetopin.entity.ContactItem;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.sharedpref.SharedPref;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.FailReason;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.cn.tc.client.eetopin.utils.ReplaceAllFace;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.tencent.qcloud.chat.utils.TCIMUtils;

import java.io.File;
import java.util.List;

public class ChatDetailAdapter extends BaseRefreshAdapter<ChatMessageItem> {	
	/**
	 * After refresh this holds the chat type of the last message in the list. An empty list leaves
	 * the previous value.
	 */
	private int chat_type;
	private String my_head;
	/**
	 * This is the last message with layout type 2. refresh never clears it, so a new list with no
	 * incoming messages keeps the old one.
	 */
	private ChatMessageItem lastHe;
	private ChatDetailActivity.MessageItemListener mChatListener;
	
	public ChatDetailAdapter(Context context,ChatDetailActivity.MessageItemListener chatListener) {
		super(context);
		this.mChatListener = chatListener;
	}
	
	@Override
	public void refresh(List<ChatMessageItem> datalist) {
		super.refresh(datalist);
		// The loop overwrites on every item, so the final item decides chat_type and the final
		// incoming item decides lastHe.
		for(ChatMessageItem item:datalist) {
			chat_type = item.getChat_type();
			if(item.getLayout_type()==2) {
				lastHe = item;
			}
		}
		my_head = SharedPref.getInstance(context).getSharePrefString("avatar_url", "");;
	}

	@Override
	public int getItemViewType(int position) {
		ChatMessageItem item = datalist.get(position);
		return item.getLayout_type();
	}

	@Override
	public int getViewTypeCount() {
		// Three matches the layout types 0, 1 and 2 that getView inflates.
		return 3;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChatMessageItem item = datalist.get(position);
		
		// System rows use no ViewHolder and look their views up on each bind. View-type recycling
		// ensures convertView is a system layout here.
		if (item.getLayout_type() == 0) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.chat_list_system_item, null);
			}
			TextView v = (TextView) convertView.findViewById(R.id.chat_system_message);
			v.setText(ReplaceAllFace.getreplaceface(context, item.getBody()));
			TextView tvtime = (TextView) convertView.findViewById(R.id.chat_time);
			tvtime.setText(TimeUtils.FormatChatTime(item.getSend_time()));
			if (item.isShow_time()) {
				tvtime.setVisibility(View.VISIBLE);
			} else {
				tvtime.setVisibility(View.GONE);
			} 
		} else {
			ViewHolder holder = new ViewHolder();
			
			if (convertView == null) {
				if (item.getLayout_type() == 1) {
					convertView = LayoutInflater.from(context).inflate(R.layout.chat_list_say_me_item, null);
				} else if (item.getLayout_type() == 2) {
					convertView = LayoutInflater.from(context).inflate(R.layout.chat_list_say_he_item,null);
				}
				
				holder.chatNickname = (TextView) convertView.findViewById(R.id.tv_chat_nickname);
				holder.txt_chat_time = (TextView) convertView.findViewById(R.id.txt_chat_time);
				holder.chatMsg = (TextView) convertView.findViewById(R.id.chat_row_text);
				holder.headImageView = (ImageView) convertView.findViewById(R.id.chat_head_icon);
				holder.chatImage = (ImageView)convertView.findViewById(R.id.chat_raw_photo);
				holder.waitProgress = (ProgressBar) convertView.findViewById(R.id.waiting_progress);
				holder.chat_fail_red = (TextView) convertView.findViewById(R.id.chat_fail_red);
				holder.chatAudioTime = (TextView) convertView.findViewById(R.id.chat_row_text_time);
				holder.chatAudioIcon = (ImageView) convertView.findViewById(R.id.chat_audio_icon);
				holder.layoutText = convertView.findViewById(R.id.chat_layout_text);
				holder.layoutImage = convertView.findViewById(R.id.chat_layout_image);
				holder.layoutAudio = convertView.findViewById(R.id.chat_layout_audio);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Order matters. doRefreshUI sets the message text before initMessageTextView reads it
			// and rewrites its link spans. Running them the other way round would rewrite the text
			// of the previous binding.
			doShowTime(holder, item);
			doVisibleLayout(holder, item);
			doRefreshSendState(holder, item);
			doRefreshUI(holder, item);
			initMessageTextView(holder.chatMsg);
			initClickListener(holder, item);
			
			// A new listener is made per bind so the long press reports the position this row is
			// showing now.
			holder.chatMsg.setOnLongClickListener(new MyOnLongClickListener(position));
			holder.chatImage.setOnLongClickListener(new MyOnLongClickListener(position));
			holder.layoutAudio.setOnLongClickListener(new MyOnLongClickListener(position));
			
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView chatNickname,txt_chat_time,chat_fail_red,chatMsg,chatAudioTime;
		public ImageView headImageView,chatImage,chatAudioIcon;
		public ProgressBar waitProgress;
		public View layoutAudio,layoutImage,layoutText;
	}
	
	private void initClickListener(ViewHolder holder, ChatMessageItem item) {
		// Each shared listener reads its data back from the view tag: the message for head, voice
		// and resend clicks, and the image URL for image clicks.
		holder.headImageView.setTag(item);
		holder.headImageView.setOnClickListener(imgHeadListener);
		if (item.getMessage_type() == 1) {
			String imageurl = getImageUrl(item);
			holder.chatImage.setTag(imageurl);
			holder.chatImage.setOnClickListener(imgChatListener);
		}
		if (item.getMessage_type() == 2) {
			// 语音点击监听
			View v = (TextView) holder.layoutAudio.findViewById(R.id.chat_tmp_bk);
			v.setTag(item);
			v.setOnClickListener(playListener);
		}
		int state = item.getSend_state();
		// Send state 1 is the failed state that doRefreshSendState marks with the red badge.
		// Clicking that badge asks the listener to resend.
		if (state == 1) {
			holder.chat_fail_red.setTag(item);
			holder.chat_fail_red.setOnClickListener(imgFailListener);
		}
	}
	
	private void doRefreshUI(ViewHolder holder, ChatMessageItem item) {
		// For incoming rows the placeholder avatar depends on the chat type: 1 uses
		// def_mer_square, 3 uses def_doctorface_square, and other types use def_face_square. The
		// user's own rows always use def_face_square.
		if (item.getLayout_type() == 2) {// 来消息
			holder.chatNickname.setText(getHisName(item));
			
			if (chat_type == 1) {
				holder.headImageView.setImageResource(R.drawable.def_mer_square);
			}else if(chat_type == 3){
				holder.headImageView.setImageResource(R.drawable.def_doctorface_square);
			} else {
				holder.headImageView.setImageResource(R.drawable.def_face_square);
			}
			
		} else {
			holder.headImageView.setImageResource(R.drawable.def_face_square);
		}
		
		// The placeholder is set before loading so a recycled row does not briefly show the
		// previous row's avatar.
		UniversalImageLoader.getInstance().displayImage(getHead(item), holder.headImageView);
		if (item.getMessage_type() == 0) {
			holder.chatMsg.setText(ReplaceAllFace.getreplaceface(context, item.getBody(), false));
		} else if (item.getMessage_type() == 1) {
			holder.chatImage.setImageResource(R.drawable.chat_default_img);
			String imageurl = getImageUrl(item);
			// For state 2 a null holder is passed, so no loading listener is attached and the
			// progress bar stays as doRefreshSendState set it. Otherwise the listener shows the
			// progress bar while loading and hides it when loading ends.
			doDisplayImage(holder.chatImage, imageurl, item.getSend_state()==2?null:holder);	
		} else if (item.getMessage_type() == 2) {
			String body = item.getBody();
			if(!TextUtils.isEmpty(body)){
				// The voice icon's background must be an AnimationDrawable. Stopping it and
				// selecting frame 0 returns a recycled row to its idle frame.
				AnimationDrawable anim = (AnimationDrawable) holder.chatAudioIcon.getBackground();
				if (item.isShow_playing()) {
					if(!anim.isRunning())anim.start();
					holder.chatAudioTime.setText("播放中...");
				} else {
					if(anim.isRunning()){
						anim.stop();
						anim.selectDrawable(0);
					}
					// When not playing, the row shows the voice duration followed by a
					// double-quote character.
					holder.chatAudioTime.setText(TCIMUtils.getInstance().getVoiceDuration(item)+"\"");
				}
			}
		}
	}

	
	private String getImageUrl(ChatMessageItem item) {
		// Own messages, or messages with no remote URL, use the local file path, but only if that
		// file exists. Otherwise the remote URL is kept, even when it is empty.
		String imageurl = TCIMUtils.getInstance().getImageOrVoiceUrl(item);
		if(TextUtils.isEmpty(imageurl) || item.getLayout_type()==1){
			String imagepath = TCIMUtils.getInstance().getImageOrVoicePath(item);
			if(new File(imagepath).exists()){
				imageurl = imagepath;
			}
		}
		return imageurl;
	}
	
	private void doRefreshSendState(ViewHolder holder, ChatMessageItem item) {
		// Only the user's own rows show send state. 1 shows the failure badge, 0 shows nothing, 2
		// shows the progress bar, and any other value leaves a recycled row's previous visibility.
		if (item.getLayout_type() == 1) {
			int state = item.getSend_state();
			if (state == 1) {
				holder.chat_fail_red.setVisibility(View.VISIBLE);
				holder.waitProgress.setVisibility(View.GONE);
			} else if (state == 0) {
				holder.chat_fail_red.setVisibility(View.GONE);
				holder.waitProgress.setVisibility(View.GONE);
			} else if (state == 2) {
				holder.chat_fail_red.setVisibility(View.GONE);
				holder.waitProgress.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private CharSequence getHisName(ChatMessageItem item) {
		String s;
		// When the chat type is below 5 and an incoming message is known, the name is the contact
		// remark found by this item's to_id, falling back to lastHe's sender name. Example: chat
		// type 2 with a stored remark shows the remark. Otherwise the item's own sender name is
		// used.
		if (datalist.size() > 0&&chat_type < 5 && lastHe!=null) {
			ContactItem con = SQLContactItemDao.getInstance(context).getDataByUserId(item.getTo_id());
			if (con != null) {
				if (!TextUtils.isEmpty(con.getRemark())) {
					s = con.getRemark();
				}else{
					s = lastHe.getFrom_name();
				}
			}else{
				s = lastHe.getFrom_name();
			}
		} else {
			s = item.getFrom_name();
		}
		return s;
	}
	
	private String getHead(ChatMessageItem item){
		String s;
		if (item.getLayout_type() == 1){
			s = my_head;
		}else if(datalist.size() > 0&&chat_type < 5 && lastHe!=null){
			s = lastHe.getFrom_head_avater();
		}else{
			s = item.getFrom_head_avater();
		}
		return s;
	}
	
	private void doVisibleLayout(ViewHolder holder, ChatMessageItem item) {
		// The nickname is always hidden here, even though doRefreshUI later sets its text.
		holder.chatNickname.setVisibility(View.GONE);
		// A message type outside 0..2 leaves the sub-layout visibility of the recycled row
		// unchanged.
		if (item.getMessage_type() == 2) {
			holder.layoutText.setVisibility(View.GONE);
			holder.layoutImage.setVisibility(View.GONE);
			holder.layoutAudio.setVisibility(View.VISIBLE);
		} else if (item.getMessage_type() == 0) {
			holder.layoutText.setVisibility(View.VISIBLE);
			holder.layoutImage.setVisibility(View.GONE);
			holder.layoutAudio.setVisibility(View.GONE);
		} else if (item.getMessage_type() == 1) {
			holder.layoutText.setVisibility(View.GONE);
			holder.layoutImage.setVisibility(View.VISIBLE);
			holder.layoutAudio.setVisibility(View.GONE);
		}
	}
	
	private void doShowTime(ViewHolder holder, ChatMessageItem item) {
		if (item.isShow_time()) {
			String time = TimeUtils.FormatChatTime(item.getSend_time());
			holder.txt_chat_time.setText(time);
			holder.txt_chat_time.setVisibility(View.VISIBLE);
		} else {
			holder.txt_chat_time.setVisibility(View.GONE);
		}
	}
	
	/**
	 * URLSpans are replaced with MyURLSpan so links open in WebViewActivity. tel: links are skipped,
	 * so only they lose their spans after clearSpans.
	 */
	private void initMessageTextView(TextView tv) {
		CharSequence text = tv.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) tv.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			// clearSpans removes every span on the copy, not only URL spans, so after the loop
			// only the re-added MyURLSpans remain.
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();
			for (URLSpan url : urls) {
				if (url.getURL().startsWith("tel:")) {
					continue;
				}
				MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
				// The offsets come from the original spannable. This is valid because the copy
				// holds the same characters.
				style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			tv.setText(style);
		}
	}
	
	private class MyURLSpan extends ClickableSpan {
		private String mUrl;

		MyURLSpan(String url) {
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("INTENT_WEBVIEW_URL", mUrl);
			context.startActivity(intent);
		}
	}
	
	private class MyOnLongClickListener implements View.OnLongClickListener {
		/**
		 * The position is captured at bind time, so it refers to the row's index in datalist when
		 * getView last ran.
		 */
		public int pos;

		public MyOnLongClickListener(int pos) {
			this.pos = pos;
		}

		@Override
		public boolean onLongClick(View v) {
			// Returning true consumes the long press, so the view's click does not fire as well.
			if (mChatListener != null) {
				mChatListener.onItemLongPress(pos);
			}
			return true;
		}
	}
	
	/**
	 * Single shared instances serve every row. Each click gets its message from the clicked view's
	 * tag, set in initClickListener.
	 */
	private View.OnClickListener playListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ChatMessageItem msgText = (ChatMessageItem) v.getTag();
			if (mChatListener != null) {
				mChatListener.onItemPlay(msgText);
			}
		}
	};

	private View.OnClickListener imgFailListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ChatMessageItem msg = (ChatMessageItem) v.getTag();
			if (mChatListener != null) {
				mChatListener.onItemResend(msg);
			}
		}
	};

	private View.OnClickListener imgChatListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String imageurl = (String) v.getTag();
			Intent intent = new Intent(context, ImgSwitchActivity.class);
			// The tagged URL is split on commas into an address array, and the viewer opens at
			// index 0. A single URL gives a one-element array.
			intent.putExtra("address_array", imageurl.split(","));
			intent.putExtra("address_array_pos", 0);
			intent.setAction("action_scan_big_pic");
			context.startActivity(intent);
			
		}
	};

	private View.OnClickListener imgHeadListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ChatMessageItem msg = (ChatMessageItem) v.getTag();
			if (mChatListener != null) {
				mChatListener.onItemMenu(msg);
			}
		}
	};
	
	/**
	 * With a null holder the image loads without a listener, so the progress bar is not touched.
	 */
	public void doDisplayImage(ImageView iv, String url,final ViewHolder holder) {
		SimpleImageLoadingListener l = new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if (holder != null) {
					holder.waitProgress.setVisibility(View.GONE);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				if (holder != null) {
					holder.waitProgress.setVisibility(View.GONE);
				}
			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				super.onLoadingStarted(imageUri, view);
				if (holder != null) {
					holder.waitProgress.setVisibility(View.VISIBLE);
				}
			}

		};
		if (holder != null) {
			UniversalImageLoader.getInstance().displayImage(url, iv, l);
		} else {
			UniversalImageLoader.getInstance().displayImage(url, iv);
		}
	}
	

}
