/*
 * Fills TextRowAdapter rows with the medical visits of an authorization, with taps routed to the
 * callback that the base class receives.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.entity.DataToChainMedicalItem;
import com.cn.tc.client.eetopin.utils.TimeUtils;

/**
 * Medical records (链条病例) of an authorization: hospital visited and visit date.
 */
public class MedicalListAdapter extends TextRowAdapter<DataToChainMedicalItem> {

	public MedicalListAdapter(Context context, ItemClickCallback callback) {
		super(context, callback);
	}

	@Override
	protected void bindRow(RowHolder holder, DataToChainMedicalItem item, int position) {
		holder.title.setText(item.getVisitHospitalName());
		holder.subtitle.setText(TimeUtils.FormatTimeFormS(item.getVisitDate(), "yyyy-MM-dd"));
		// The empty extra clears whatever a recycled row showed in that column.
		holder.extra.setText("");
	}
}
