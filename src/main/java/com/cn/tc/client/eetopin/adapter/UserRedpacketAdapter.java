/*
 * Lists red packets the user received: the topic title, the receive time formatted as yyyy-MM-dd
 * HH:mm, and the amount on the right.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.UserRedpacketTopicItem;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.List;

/**
 * Red packets the user received: topic title, time received and amount.
 */
public class UserRedpacketAdapter extends TextRowAdapter<UserRedpacketTopicItem> {

	public UserRedpacketAdapter(Context context) {
		super(context);
	}

	public void setItems(List<UserRedpacketTopicItem> items) {
		refresh(items);
	}

	@Override
	protected void bindRow(RowHolder holder, UserRedpacketTopicItem item, int position) {
		holder.title.setText(item.getTitle());
		holder.subtitle.setText(TimeUtils.FormatTimeFormS(item.getReceive_time(), "yyyy-MM-dd HH:mm"));
		// The amount is prefixed with ¥, so 8.8 shows as "¥8.8"; no callback is set, so taps go to
		// the list's item click.
		holder.extra.setText("¥" + item.getAmount());
	}
}
