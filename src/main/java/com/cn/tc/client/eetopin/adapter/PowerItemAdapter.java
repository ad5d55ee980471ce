/*
 * Lists the user's computing-power changes as text rows: the reason as title, the date formatted
 * as yyyy-MM-dd HH:mm as subtitle, and the power amount on the right.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.ChainUserPowerItem;
import com.cn.tc.client.eetopin.utils.TimeUtils;

/**
 * Computing-power changes of the user: reason, time and amount.
 */
public class PowerItemAdapter extends TextRowAdapter<ChainUserPowerItem> {

	/**
	 * No callback is given, so row taps reach the list's item-click listener.
	 */
	public PowerItemAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindRow(RowHolder holder, ChainUserPowerItem item, int position) {
		holder.title.setText(item.getReason());
		holder.subtitle.setText(TimeUtils.FormatTimeFormS(item.getDate(), "yyyy-MM-dd HH:mm"));
		holder.extra.setText(item.getPowerNum());
	}
}
