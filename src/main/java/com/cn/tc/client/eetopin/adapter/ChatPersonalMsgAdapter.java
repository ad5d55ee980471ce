/*
 * Backs a chat ListView with a list of ChatMessageText, showing each entry either as a plain
 * system line or as a message bubble holding text, an image or a voice clip. getView picks a
 * layout from the message's layout ID and reuses recycled rows through a ViewHolder kept in the
 * row tag. It then fills in the time, the send state, the content and the avatar. Taps and long
 * presses go to the ChatActivity.ChatListener given to the constructor, except image taps and
 * links, which start their own activities. The list is shared with the caller and is only read
 * here.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.activity.ChatActivity;
import com.cn.tc.client.eetopin.activity.EETOPINApplication;
import com.cn.tc.client.eetopin.activity.ImgSwitchActivity;
import com.cn.tc.client.eetopin.activity.WebViewActivity;
import com.cn.tc.client.eetopin.custom.CircularImage;
import com.cn.tc.client.eetopin.data.ChatMessageText;
import com.cn.tc.client.eetopin.entity.ComStaff;
import com.cn.tc.client.eetopin.entity.ExpandData;
import com.cn.tc.client.eetopin.entity.VoiceEntity;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.FailReason;
import com.cn.tc.client.eetopin.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.cn.tc.client.eetopin.utils.ReplaceAllFace;
import com.cn.tc.client.eetopin.utils.TimeUtils;
import com.cn.tc.client.eetopin.utils.XmppUtils;

import java.util.List;

public class ChatPersonalMsgAdapter extends BaseAdapter implements
		View.OnLongClickListener {

	/**
	 * These values serve two roles: they are compared against getLayoutID() in getView, and
	 * getItemViewType returns them as view-type indexes.
	 */
	public interface IMsgViewType {

		int IMVT_ME_MSG = 0;

		int IMVT_HE_MSG = 1;
	}

	private ChatActivity context;

	private LayoutInflater mInflater;

	private List<ChatMessageText> msgList;
	
	/**
	 * The tag holds the ChatMessageText that getView attached to the voice bubble, so the listener
	 * can report which clip was tapped.
	 */
	private View.OnClickListener playListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ChatMessageText msgText = (ChatMessageText) v.getTag();
			if (mChatListener != null) {
				mChatListener.clickToPlay(msgText);
			}
		}
	};
	/**
	 * The fail marker's tag is set to its message only while the state is 1, so tapping it asks
	 * the listener to resend that message.
	 */
	private View.OnClickListener imgFailListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ChatMessageText msgText = (ChatMessageText) v.getTag();
			if (mChatListener != null) {
				mChatListener.reSend(msgText);
			}
		}
	};
	/**
	 * The tag is the image URL string. Splitting it on commas lets a comma-joined value open as
	 * several pictures, starting at the first one; a single URL gives a one-element array.
	 */
	private View.OnClickListener imgChatListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			String imageurl = (String) arg0.getTag();
			Intent intent = new Intent(context, ImgSwitchActivity.class);
			intent.putExtra("address_array", imageurl.split(","));
			intent.putExtra("address_array_pos", 0);
			intent.setAction("action_scan_big_pic");
			context.startActivity(intent);
		}
	};

	private View.OnClickListener imgHeadListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (mChatListener != null) {
				mChatListener.clickheadview(arg0);
			}
		}
	};
	
	/**
	 * Holds the row position so the listener can report which item was pressed. Returning true
	 * consumes the press, so no click follows it.
	 */
	private class MyOnLongClickListener implements View.OnLongClickListener {

		public int pos;

		public MyOnLongClickListener(int pos) {
			this.pos = pos;
		}

		@Override
		public boolean onLongClick(View arg0) {
			if (mChatListener != null) {
				mChatListener.itemLongClick(pos);
			}
			return true;
		}

	}
	private ChatActivity.ChatListener mChatListener;

	/**
	 * Every callback checks the listener for null, so a null listener only disables the callbacks.
	 */
	public ChatPersonalMsgAdapter(ChatActivity context,
			List<ChatMessageText> msgList,ListView listview,ChatActivity.ChatListener listener) {
		this.context = context;
		this.msgList = msgList;
		mInflater = LayoutInflater.from(context);
		mChatListener = listener;
	}

	//查找该消息来源
	private String getHisHead(ChatMessageText msgText){
		String url = msgText.getHead_image_url();
		if (msgList != null&&msgList.size()>0) {
			for (int i = msgList.size() - 1; i >= 0; i--) {
				if (msgList.get(i).getLayoutID() == msgText
						.getLayoutID()) {
					if(XmppUtils.isMultiGroup(msgText.getTo())){
						//群聊需要真正的群消息的来源url
						if(msgText.getGroupFrom().equals(msgList.get(i).getGroupFrom()))
						{
							url = msgList
									.get(i).getHead_image_url();
							break;
						}
					}else{
						url = msgList
								.get(i).getHead_image_url();
						break;
					}
				}
			}
		}
		return url;
	}
	/**
	 * An empty needle is rejected first because String.contains("") is true for every source,
	 * which would match the first staff entry for any sender.
	 */
	private boolean getContains(String src,String str)
	{
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		return src.contains(str);
	}
	/**
	 * Walks every staff entry of every ExpandData held by the application and takes the username
	 * of the first one whose global user id occurs in the message's groupFrom. The labelled break
	 * stops both loops at that match; with no match, the message's own nickname is kept.
	 */
	private String getHisNickName(ChatMessageText msgText){
		String name = msgText.getNickName();
		List<ExpandData> datalist = EETOPINApplication.getInstance().getDataList();
		if (datalist != null&&datalist.size()>0) {
			out:for (ExpandData ed : datalist) {
				for (ComStaff cs : ed.getmComStaffList()) {
					if (getContains(msgText.getGroupFrom(), cs.getGlobalUser_id())){
						name = cs.getUsername();
						break out;
					}
				}
			}
		}
		return name;
	}
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 这个方法很重要，要通过不同的消息类别指定不同的类型
	@Override
	public int getItemViewType(int position) {
		ChatMessageText entity = msgList.get(position);

		if (entity.getLayoutID() == IMsgViewType.IMVT_HE_MSG
				|| entity.getLayoutID() == R.layout.activity_mybill) {
			return IMsgViewType.IMVT_ME_MSG;
		} else {
			return IMsgViewType.IMVT_HE_MSG;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return, or recycled views
		// may be handed to the wrong rows.
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChatMessageText msgText = msgList.get(position);
		// 判断是否是系统消息
		if (msgText.getLayoutID() == 0 || msgText.getLayoutID() >= 2130903051) {
			if (convertView == null || convertView.getTag() != null) {
				convertView = mInflater.inflate(
						R.layout.chat_list_system_item, null);
			}
			TextView v = (TextView) convertView
					.findViewById(R.id.chat_system_message);
			v.setText(ReplaceAllFace.getreplaceface(context,
					msgText.getMessage()));
			// The send time is divided by 1000 before formatting.
			String time = TimeUtils.FormatChatTime(msgText
					.getSendTime() / 1000);
			TextView tvtime = (TextView) convertView
					.findViewById(R.id.chat_time);
			tvtime.setText(time);
			boolean showtime = msgText.getShowTime();
			if (showtime) {
				tvtime.setVisibility(View.VISIBLE);
			} else {
				tvtime.setVisibility(View.GONE);
			}
			// A null tag marks this view as a system row, so the bubble branch rebuilds it instead
			// of casting its tag to ViewHolder.
			convertView.setTag(null);
		} else {
			final ViewHolder holder;
			// A null tag means the view is new or was a system row; neither case carries a holder.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				// Layout ID 1 or activity_mybill inflates the "me" bubble. Layout ID 2, or any ID
				// at or below the threshold, inflates the "he" bubble.
				if (msgText.getLayoutID() == IMsgViewType.IMVT_HE_MSG
						|| msgText.getLayoutID() == R.layout.activity_mybill) {
					convertView = mInflater.inflate(
							R.layout.chat_list_say_me_item, null);
				} else if (msgText.getLayoutID() == 2
						|| msgText.getLayoutID() <= 2130903049) {
					convertView = mInflater.inflate(
							R.layout.chat_list_say_he_item, null);
				}
				holder.chatNickname = (TextView) convertView
						.findViewById(R.id.chat_nickname);
				holder.chatTime = (TextView) convertView
						.findViewById(R.id.chat_time);
				holder.chatMsg = (TextView) convertView
						.findViewById(R.id.chat_row_text);
				holder.headImageView = (CircularImage) convertView
						.findViewById(R.id.chat_head_icon);
				holder.chatImage = (ImageView) convertView
						.findViewById(R.id.chat_raw_photo);
				holder.waitProgress = (ProgressBar) convertView
						.findViewById(R.id.waiting_progress);
				holder.chatFail = (TextView) convertView
						.findViewById(R.id.chat_text_fail);
				holder.chatAudioTime = (TextView) convertView
						.findViewById(R.id.chat_row_text_time);
				holder.chatAudioIcon = (ImageView) convertView
						.findViewById(R.id.chat_audio_icon);
				holder.layoutText = convertView
						.findViewById(R.id.chat_layout_text);
				holder.layoutImage = convertView
						.findViewById(R.id.chat_layout_image);
				holder.layoutAudio = convertView
						.findViewById(R.id.chat_layout_audio);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			boolean showtime = msgText.getShowTime();
			String time = TimeUtils.FormatChatTime(msgText.getSendTime() / 1000);
			holder.chatTime.setText(time);
			if (showtime) {
				holder.chatTime.setVisibility(View.VISIBLE);
			} else {
				holder.chatTime.setVisibility(View.GONE);
			}
			
			// Resetting the avatar and photo keeps a recycled row from showing the previous
			// message's pictures while the new loads run.
			holder.headImageView.setImageResource(R.drawable.face);
			holder.chatImage.setImageBitmap(null);

			// For these rows the fail and progress views are found at row level. For the other
			// branch each content section (audio 2, text 0, image 1) has its own pair, so the
			// holder fields are re-pointed on every bind. A nickname is shown only in group chats,
			// and only when it is not empty.
			if (msgText.getLayoutID() != IMsgViewType.IMVT_HE_MSG
					&& msgText.getLayoutID() != R.layout.activity_mybill) {
				holder.chatFail = (TextView) convertView
						.findViewById(R.id.chat_text_fail);
				holder.waitProgress = (ProgressBar) convertView
						.findViewById(R.id.waiting_progress);
				String nickname = msgText.getNickName();
				if (!TextUtils.isEmpty(nickname)&&XmppUtils.isMultiGroup(msgText.getTo())) {
					holder.chatNickname.setVisibility(View.VISIBLE);
					holder.chatNickname.setText(nickname);
				}else{
					holder.chatNickname.setVisibility(View.GONE);
				}
			} else {
				if (msgText.getChatType() == 2) {
					holder.chatFail = (TextView) holder.layoutAudio
							.findViewById(R.id.chat_text_fail_audio);
					holder.waitProgress = (ProgressBar) holder.layoutAudio
							.findViewById(R.id.waiting_progress_audio);
				} else if (msgText.getChatType() == 0) {
					holder.chatFail = (TextView) holder.layoutText
							.findViewById(R.id.chat_text_fail_text);
					holder.waitProgress = (ProgressBar) holder.layoutText
							.findViewById(R.id.waiting_progress_text);
				} else if (msgText.getChatType() == 1) {
					holder.chatFail = (TextView) holder.layoutImage
							.findViewById(R.id.chat_text_fail_image);
					holder.waitProgress = (ProgressBar) holder.layoutImage
							.findViewById(R.id.waiting_progress_image);
				}
				holder.chatNickname.setVisibility(View.GONE);
			}
			// State 1 shows the resend marker, 0 hides both views, and 2 shows the progress bar.
			// Any other value leaves the views as the recycled row had them.
			int state = msgText.getState();
			if (state == 1) {
				holder.chatFail.setVisibility(View.VISIBLE);
				holder.chatFail.setTag(msgText);
				holder.chatFail.setOnClickListener(imgFailListener);
				holder.waitProgress.setVisibility(View.GONE);
			} else if (state == 0) {
				holder.chatFail.setVisibility(View.GONE);
				holder.waitProgress.setVisibility(View.GONE);
			} else if (state == 2) {
				holder.chatFail.setVisibility(View.GONE);
				holder.waitProgress.setVisibility(View.VISIBLE);
			}
			// Chat type 0 is text, 1 is an image and 2 is voice; only the matching section is made
			// visible.
			if (msgText.getChatType() == 0) {
				holder.layoutText.setVisibility(View.VISIBLE);
				holder.layoutImage.setVisibility(View.GONE);
				holder.layoutAudio.setVisibility(View.GONE);
				holder.chatMsg.setText(ReplaceAllFace.getreplaceface(context,
						msgText.getMessage(), false));
			} else if (msgText.getChatType() == 1) {
				holder.layoutText.setVisibility(View.GONE);
				holder.layoutImage.setVisibility(View.VISIBLE);
				holder.layoutAudio.setVisibility(View.GONE);
				// 我的消息
				if (msgText.getLayoutID() == IMsgViewType.IMVT_HE_MSG
						|| msgText.getLayoutID() == R.layout.activity_mybill) {
					// For image messages under the "me" layout, the wrapper around the progress
					// bar copies the visibility that the send state just gave the bar.
					View v = holder.layoutImage
							.findViewById(R.id.waiting_progress_layout);
					v.setVisibility(holder.waitProgress.getVisibility());
				}

				String imageurl = msgText.getMessage();
				if (!TextUtils.isEmpty(imageurl)) {
					// While the state is 2, no holder is passed, so the loader's callbacks cannot
					// hide the progress that marks a send in flight. Otherwise the progress
					// follows the image download.
					loadBitmap(holder.chatImage, imageurl,
							state == 2 ? null : holder);
					holder.chatImage.setTag(imageurl);
					holder.chatImage.setOnClickListener(imgChatListener);
				}
			} else if (msgText.getChatType() == 2) {
				holder.layoutText.setVisibility(View.GONE);
				holder.layoutImage.setVisibility(View.GONE);
				holder.layoutAudio.setVisibility(View.VISIBLE);
				String body = msgText.getMessage();
				if (!TextUtils.isEmpty(body)) {
					// The icon background is cast to AnimationDrawable and runs while the message
					// is flagged as playing. Stopping also selects frame 0, so the idle icon never
					// freezes on a middle frame.
					AnimationDrawable anim = (AnimationDrawable) holder.chatAudioIcon
							.getBackground();
					if (msgText.getShowPlaying()) {
						if (!anim.isRunning())
							anim.start();
					} else {
						if (anim.isRunning()) {
							anim.stop();
							anim.selectDrawable(0);
						}
					}
					VoiceEntity voice = XmppUtils.analyseMsgBody(body, false);
					// 正在播放
					if (msgText.getShowPlaying()) {
						holder.chatAudioTime.setText("播放中...");
					} else {
						// Integer division turns the voice time into whole units followed by a
						// double-quote mark; for example, 5400 shows as 5".
						holder.chatAudioTime.setText(voice.getVoiceTime() / 1000
								+ "\"");
					}
					TextView v = (TextView) holder.layoutAudio
							.findViewById(R.id.chat_tmp_bk);
					v.setTag(msgText);
					v.setOnClickListener(playListener);
				}
			}
			// The avatar is loaded only for a non-empty URL that does not contain DEFAULT_AVATAR;
			// otherwise the face drawable set above stays.
			String headurl = getHisHead(msgText);
				if (!TextUtils.isEmpty(headurl)
						&& !headurl.contains("DEFAULT_AVATAR")) {
					loadBitmap(holder.headImageView, headurl, null);
				}
			holder.headImageView.setTag(msgText);
			holder.headImageView.setOnClickListener(imgHeadListener);
			// Runs after the text was set, so the link spans it rebuilds come from the current
			// message.
			initMessageTextView(holder.chatMsg);
			// New long-press listeners are made on every bind so recycled views report the current
			// position, not the one they were first built for.
			convertView.setOnLongClickListener(new MyOnLongClickListener(
					position));
			holder.chatMsg
					.setOnLongClickListener(new MyOnLongClickListener(position));
			holder.chatImage
					.setOnLongClickListener(new MyOnLongClickListener(position));
			holder.layoutAudio.findViewById(R.id.chat_tmp_bk)
					.setOnLongClickListener(
							new MyOnLongClickListener(position));
		}

		return convertView;
	}

	/**
	 * Caches view lookups for a bubble row. chatFail and waitProgress are reassigned on every
	 * bind, depending on the layout and chat type.
	 */
	public final class ViewHolder {
		public TextView chatTime, chatMsg, chatNickname, chatAudioTime, chatFail;
		public CircularImage headImageView;
		public ImageView chatImage, chatAudioIcon;
		public ProgressBar waitProgress;
		public View layoutText, layoutImage, layoutAudio;
	}

	/**
	 * Works only when the text is Spannable. It copies the text, removes every span from the copy,
	 * then re-adds each non-tel: URLSpan as a MyURLSpan at the same start and end. Phone links and
	 * all other spans are dropped from the result.
	 */
	private void initMessageTextView(TextView tv) {
		CharSequence text = tv.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) tv.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();
			for (URLSpan url : urls) {
				if (url.getURL().startsWith("tel:")) {
					continue;
				}
				MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			tv.setText(style);
		}
	}

	/**
	 * Opens its URL in WebViewActivity instead of the default URLSpan handling.
	 */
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
	/**
	 * With a holder, the listener shows the progress bar and its wrapper when loading starts and
	 * hides both on completion or failure. Without one, a plain display call is used and no
	 * progress views are touched.
	 */
	public void loadBitmap(ImageView iv, String url, final ViewHolder holder) {
		SimpleImageLoadingListener l = new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if (holder != null) {
					holder.waitProgress.setVisibility(View.GONE);
					holder.layoutImage
							.findViewById(R.id.waiting_progress_layout)
							.setVisibility(View.GONE);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				if (holder != null) {
					holder.waitProgress.setVisibility(View.GONE);
					holder.layoutImage
							.findViewById(R.id.waiting_progress_layout)
							.setVisibility(View.GONE);
				}
			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				super.onLoadingStarted(imageUri, view);
				if (holder != null) {
					holder.waitProgress.setVisibility(View.VISIBLE);
					holder.layoutImage
							.findViewById(R.id.waiting_progress_layout)
							.setVisibility(View.VISIBLE);
				}
			}
		};
		if (holder != null) {
			UniversalImageLoader.getInstance().displayImage(url, iv, l);
		} else {
			UniversalImageLoader.getInstance().displayImage(url, iv);
		}

	}

	/**
	 * Returns true for every view, so any long press sent here is consumed without further action.
	 */
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
		return true;
	}

	/**
	 * Only faceStr's length is used: the audio icon is drawn over that many leading characters of
	 * the view's current text, at its intrinsic size and baseline-aligned.
	 */
	private void updateVoiceText(TextView text, String faceStr) {
		SpannableString spanString = new SpannableString(text.getText()
				.toString());

		Drawable d = context.getResources().getDrawable(
				R.drawable.audio_icon_left);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
		spanString.setSpan(span, 0, faceStr.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setText(spanString);
	}
}
