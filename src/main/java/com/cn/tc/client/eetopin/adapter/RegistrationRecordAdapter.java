package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.RegistrationRecord;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.List;

/**
 * Registration records (挂号记录): hospital and office, patient, doctor and time, status. It shows
 * the screen's own list.
 */
public class RegistrationRecordAdapter extends TextRowAdapter<RegistrationRecord> {

	public RegistrationRecordAdapter(Context context, List<RegistrationRecord> items) {
		super(context, items);
	}

	@Override
	protected void bindRow(RowHolder holder, RegistrationRecord item, int position) {
		holder.title.setText(item.getHospital_name() + "  " + item.getOffice_name());
		holder.subtitle.setText(item.getName() + "  " + item.getDoctor_name() + "  " + TimeUtils.FormatTimeFormS(item.getTime(), "yyyy-MM-dd HH:mm"));
		holder.extra.setText(item.getStatus());
	}
}
