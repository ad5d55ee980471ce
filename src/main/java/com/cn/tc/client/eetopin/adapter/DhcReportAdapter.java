/*
 * Binds examination reports to TextRowAdapter's text row. The hospital is the title, the patient
 * and doctor names joined by two spaces form the subtitle, and the reception date formatted as
 * yyyy-MM-dd goes in the extra slot. The ItemClickCallback is handed to the base class.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.entity.DhcReportItem;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.List;

/**
 * Examination reports: hospital, patient and doctor, reception date.
 */
public class DhcReportAdapter extends TextRowAdapter<DhcReportItem> {

	public DhcReportAdapter(Context context, ItemClickCallback callback) {
		super(context, callback);
	}

	@Override
	protected void bindRow(RowHolder holder, DhcReportItem item, int position) {
		holder.title.setText(item.getHospital());
		holder.subtitle.setText(item.getPatientName() + "  " + item.getDocotrName());
		holder.extra.setText(TimeUtils.FormatTimeFormS(item.getReceptionDate(), "yyyy-MM-dd"));
	}
}
