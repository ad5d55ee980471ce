/*
 * Shows the list of recent conversations, one row per latest message. Each row has the peer's
 * avatar, name, unread count, last update time and last message text. Rows are recycled through a
 * ViewHolder. The peer's name prefers the remark on the locally stored contact over the name
 * carried by the message.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.dao.SQLContactItemDao;
import com.cn.tc.client.eetopin.entity.ChatLatestItem;
import com.cn.tc.client.eetopin.entity.ContactItem;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;
import com.cn.tc.client.eetopin.utils.ReplaceAllFace;
import com.cn.tc.client.eetopin.utils.Utils;

public class ChatListAdapter extends BaseRefreshAdapter<ChatLatestItem> {

	public ChatListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChatLatestItem item = datalist.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.message_manager_item_layout, null);
			holder = new ViewHolder();
			holder.nickName = (TextView) convertView.findViewById(R.id.message_manager_sayhi_from_name);
			holder.time = (TextView) convertView.findViewById(R.id.message_manager_time);
			holder.lastMessage = (TextView) convertView.findViewById(R.id.message_manager_messageContent);
			holder.txtcount = (TextView) convertView.findViewById(R.id.message_manager_text_count);
			holder.headImageView = (ImageView) convertView.findViewById(R.id.message_manager_head_portrait);
			holder.btndel = (Button)convertView.findViewById(R.id.message_manager_btn_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The delete button is always hidden and the time is made visible again, because a
		// recycled row may have had the time hidden at the update-time check below.
		holder.btndel.setVisibility(View.GONE);
		holder.time.setVisibility(View.VISIBLE);
		// The placeholder avatar depends on the chat type (1 uses def_mer_square, 3 uses
		// def_doctorface_square, others use def_face_square) before the remote avatar loads over
		// it.
		if(item.getChat_type() == 1){
			holder.headImageView.setImageResource(R.drawable.def_mer_square);
		}else if(item.getChat_type() == 3){
			holder.headImageView.setImageResource(R.drawable.def_doctorface_square);
		}
		else{
			holder.headImageView.setImageResource(R.drawable.def_face_square);
		}
		// INVISIBLE keeps the badge's space in the layout, so rows align whether or not they have
		// unread messages. A count of 0 or less shows no badge.
		if (item.getNew_count() <= 0) {
			holder.txtcount.setVisibility(View.INVISIBLE);
		} else {
			holder.txtcount.setVisibility(View.VISIBLE);
			holder.txtcount.setText(item.getNew_count()+"");
		}
			
		String headurl = item.getTo_head_avater();
		UniversalImageLoader.getInstance().displayImage(headurl, holder.headImageView);
		holder.nickName.setText(getHisName(item));
		// An update time of 0 or less hides the time instead of formatting it.
		if (item.getUpdate_time() <= 0) {
			holder.time.setVisibility(View.GONE);
		} else {
			holder.time.setText(Utils.FormatTimeForm(item.getUpdate_time()));
		}
		holder.lastMessage.setText(ReplaceAllFace.getreplaceface(context, item.getBody(), false));
		return convertView;
	}

	private CharSequence getHisName(ChatLatestItem item) {
		// The contact is looked up by to_id. A missing contact or an empty remark falls back to
		// the message's to_name.
		ContactItem con = SQLContactItemDao.getInstance(context).getDataByUserId(item.getTo_id());
		if (con != null && !TextUtils.isEmpty(con.getRemark())) {
			return con.getRemark();
		}
		return item.getTo_name();
	}

	public final class ViewHolder {
		public ImageView headImageView;
		public TextView nickName, lastMessage, time, txtcount;
		public Button btndel;
	}

}
