package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.custom.CircularImage;
import com.cn.tc.client.eetopin.data.MessageManagerListItem;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.utils.ReplaceAllFace;
import com.cn.tc.client.eetopin.utils.Utils;

import java.util.List;

/**
 * Adapter for the latest-chats list: one row per conversation with avatar, name, time, last
 * message and an unread badge.
 */
public class ChatLatestListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<MessageManagerListItem> msgList;
	private Context context;

	public ChatLatestListAdapter(Context context,
			List<MessageManagerListItem> msgList) {
		this.context = context;
		this.msgList = msgList;
		mInflater = LayoutInflater.from(context);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageManagerListItem entity = msgList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.message_manager_item_layout, null);
			holder.nickName = (TextView) convertView
					.findViewById(R.id.message_manager_sayhi_from_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.message_manager_time);
			holder.lastMessage = (TextView) convertView
					.findViewById(R.id.message_manager_messageContent);
			holder.txtcount = (TextView) convertView
					.findViewById(R.id.message_manager_text_count);
			holder.headImageView = (CircularImage) convertView
					.findViewById(R.id.message_manager_head_portrait);
			holder.btndel = (Button) convertView
					.findViewById(R.id.message_manager_btn_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are recycled, so every visibility is reset here before binding; otherwise a row
		// would keep the hidden badge, time or delete button of the item it showed before.
		holder.btndel.setVisibility(View.INVISIBLE);
		holder.time.setVisibility(View.VISIBLE);
		// The local placeholder goes in first so a recycled row never shows another chat's avatar
		// while the real one loads, or when none is loaded.
		holder.headImageView.setImageResource(R.drawable.face);
		if (entity.getNewCount() <= 0) {
			holder.txtcount.setVisibility(View.INVISIBLE);
		} else {
			holder.txtcount.setVisibility(View.VISIBLE);
			holder.txtcount.setText(entity.getNewCount() + "");
		}
		String headurl = entity.getHead_portrait_url();
		// Empty URLs and URLs containing DEFAULT_AVATAR are not fetched; the row keeps the
		// placeholder set above.
		if (!TextUtils.isEmpty(headurl) && !headurl.contains("DEFAULT_AVATAR")) {
			UniversalImageLoader.getInstance().displayImage(headurl,
					holder.headImageView);
		}
		holder.nickName.setText(entity.getShowName());
		if (entity.getTime() <= 0) {
			holder.time.setVisibility(View.INVISIBLE);
		} else {
			holder.time.setText(Utils.FormatTimeForm(entity.getTime()));
		}
		if (entity.getMessageContent() != null) {
			String s = "";
			if (entity.isAtflag()) {
				// The @ marker is prepended before face replacement, so it becomes part of the
				// same rendered text.
				s = "[有人@我]";
			}
			holder.lastMessage.setText(ReplaceAllFace.getreplaceface(context,
					s + entity.getMessageContent(), false));
		}
		return convertView;
	}

	public final class ViewHolder {
		public CircularImage headImageView;
		public TextView nickName, time, lastMessage, txtcount;
		public Button btndel;
	}
}
