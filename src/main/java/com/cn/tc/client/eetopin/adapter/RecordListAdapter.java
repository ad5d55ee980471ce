package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.RecordItem;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.List;

/**
 * Medical records (病历) of a patient: hospital (the card's hospital name when opened from a card),
 * patient and doctor, visit date. It shows the screen's own list.
 */
public class RecordListAdapter extends TextRowAdapter<RecordItem> {

	private String entName;
	private boolean fromCard;

	public RecordListAdapter(Context context, List<RecordItem> items, String entName, Boolean fromCard) {
		super(context, items);
		this.entName = entName;
		this.fromCard = fromCard != null && fromCard;
	}

	@Override
	protected void bindRow(RowHolder holder, RecordItem item, int position) {
		holder.title.setText(fromCard ? entName : item.getHospital_name());
		holder.subtitle.setText(item.getPatient_name() + "  " + item.getDoctor());
		holder.extra.setText(TimeUtils.FormatTimeFormS(item.getTime(), "yyyy-MM-dd"));
	}
}
