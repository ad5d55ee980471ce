package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.entity.MyAppointmentListItem;
import com.cn.tc.client.eetopin.utils.TimeUtils;

/**
 * The user's appointments: hospital and office, patient and expected time, status.
 */
public class AppointmentAdapter extends TextRowAdapter<MyAppointmentListItem> {

	/** Rows are opened by the list's own item listener. */
	public AppointmentAdapter(Context context) {
		super(context);
	}

	public AppointmentAdapter(Context context, ItemClickCallback callback) {
		super(context, callback);
	}

	@Override
	protected void bindRow(RowHolder holder, MyAppointmentListItem item, int position) {
		holder.title.setText(item.getHospital_name() + "  " + item.getOffice());
		holder.subtitle.setText(item.getName() + "  " + TimeUtils.FormatTimeFormS(item.getExpect_time(), "yyyy-MM-dd HH:mm"));
		holder.extra.setText(statusText(item.getStatus()));
	}

	/** 0 已预约, 1 已就诊, 2 已爽约, 10 已取消. */
	private String statusText(int status) {
		switch (status) {
			case 0:
				return "已预约";
			case 1:
				return "已就诊";
			case 2:
				return "已爽约";
			case 10:
				return "已取消";
			default:
				return "";
		}
	}
}
