/*
 * Lists a card's examination reports: name as title, examination time formatted as yyyy-MM-dd as
 * subtitle, and an empty right-hand text.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.ReportListByBandItem;
import com.cn.tc.client.eetopin.utils.TimeUtils;

/**
 * Examination reports of a card: name and date.
 */
public class ReportListAdapter extends TextRowAdapter<ReportListByBandItem> {

	/**
	 * Built without a callback, so taps go to the ListView's item-click listener.
	 */
	public ReportListAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindRow(RowHolder holder, ReportListByBandItem item, int position) {
		holder.title.setText(item.getExamination_name());
		holder.subtitle.setText(TimeUtils.FormatTimeFormS(item.getExamination_time(), "yyyy-MM-dd"));
		holder.extra.setText("");
	}
}
