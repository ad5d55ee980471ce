/*
 * Shows MsgItem entries as ListView rows with a type label and icon, a title and a formatted start
 * time. Row taps are reported by position to a MyItemClick callback. The list and context are the
 * ones BaseRefreshAdapter holds, which this class reads. getView reuses rows through a ViewHolder
 * stored in each row's tag.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.MsgItem;
import com.cn.tc.client.eetopin.interfaces.MyItemClick;
import com.cn.tc.client.eetopin.utils.TimeUtils;

public class MsglistAdapter extends BaseRefreshAdapter<MsgItem> {
	
	/**
	 * May be null, in which case taps are ignored.
	 */
	private MyItemClick onItemClick;

	public MsglistAdapter(Context context,MyItemClick onItemClick) {
		super(context);
		this.onItemClick = onItemClick;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.msglist_item_layout, null); // 获得ListView中的条目
			viewHolder = new ViewHolder();
			viewHolder.imgMsg = (ImageView) convertView.findViewById(R.id.msg_icon); // 头像图片
			viewHolder.tvType = (TextView) convertView.findViewById(R.id.msg_type); // 消息类别
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.msg_title); // 消息标题
			viewHolder.tvCreateTime = (TextView) convertView.findViewById(R.id.msg_time); // 消息时间
			convertView.setTag(viewHolder); // 为convertView设置记录类：ViewHolder
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		MsgItem msgItem = datalist.get(position);
		// Only type 1 sets the label and icon; other types clear them.
		if(msgItem.getType() == 1) {//1为通知
			viewHolder.tvType.setText("系统通知");
			viewHolder.imgMsg.setImageResource(R.drawable.msg_head);
		} else {
			viewHolder.tvType.setText("");
			viewHolder.imgMsg.setImageDrawable(null);
		}
		viewHolder.tvTitle.setText(msgItem.getTitle());
		// start_time is trimmed and parsed as a long; when empty, the time text is cleared.
		if (!TextUtils.isEmpty(msgItem.getStart_time())) {
			// If the trimmed text is not numeric, Long.parseLong throws NumberFormatException. For
			// example, " 123 " parses to 123.
			viewHolder.tvCreateTime.setText(TimeUtils.FormatTopicTime(Long.parseLong(msgItem.getStart_time().trim())));
		} else {
			viewHolder.tvCreateTime.setText("");
		}
		
		// A new listener is attached on each bind. Its captured position is the item now shown in
		// this reused row, not the item the row was first created for.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onItemClick != null){
					onItemClick.onItemClick(position);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		private ImageView imgMsg;
		private TextView tvType;
		private TextView tvTitle;
		private TextView tvCreateTime;
	}
	
}
