/*
 * Fills TextRowAdapter rows with periodontal records. Taps go to the ItemClickCallback held by the
 * base class, and setList swaps the shown records through refresh.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.entity.PeriodontalItem;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.List;

/**
 * Periodontal records (牙周档案): hospital and doctor, patient, date.
 */
public class PeriodontalAdapter extends TextRowAdapter<PeriodontalItem> {

	public PeriodontalAdapter(Context context, ItemClickCallback callback) {
		super(context, callback);
	}

	public void setList(List<PeriodontalItem> items) {
		refresh(items);
	}

	@Override
	protected void bindRow(RowHolder holder, PeriodontalItem item, int position) {
		holder.title.setText(item.getHospitalName() + "  " + item.getDoctor());
		holder.subtitle.setText(item.getPatientName());
		// FormatTimeFormS turns the record time into a yyyy-MM-dd date for the right-hand extra
		// column.
		holder.extra.setText(TimeUtils.FormatTimeFormS(item.getTime(), "yyyy-MM-dd"));
	}
}
