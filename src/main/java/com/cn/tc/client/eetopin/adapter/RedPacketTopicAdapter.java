package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.RedPacketTopicItem;

/**
 * Red-packet topics: picture, title, how many took part and how many packets, amount.
 */
public class RedPacketTopicAdapter extends TextRowAdapter<RedPacketTopicItem> {

	public RedPacketTopicAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindRow(RowHolder holder, RedPacketTopicItem item, int position) {
		holder.showIcon(item.getImg());
		holder.title.setText(item.getTitle());
		holder.subtitle.setText(item.getPerson_number() + "人领取  " + item.getRed_packet_number() + "个红包");
		holder.extra.setText("¥" + item.getAmount());
	}
}
