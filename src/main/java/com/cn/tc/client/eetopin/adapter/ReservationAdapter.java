/*
 * Lists bookable sessions; TextRowAdapter hands a tapped row's position to the given
 * ItemClickCallback.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.entity.AppointReservationItem;
import com.cn.tc.client.eetopin.utils.TimeUtils;

/**
 * Bookable sessions (预约号源) of the reservation screen: doctor and office, date, period and hours, hospital.
 */
public class ReservationAdapter extends TextRowAdapter<AppointReservationItem> {

	public ReservationAdapter(Context context, ItemClickCallback callback) {
		super(context, callback);
	}

	@Override
	protected void bindRow(RowHolder holder, AppointReservationItem item, int position) {
		holder.title.setText(item.getDoctorName() + "  " + item.getOfficeName());
		// Register period "0" prints 上午 and any other value, null included, prints 下午; period "1"
		// with start 14:00 and end 17:00 gives the formatted date followed by " 下午 14:00-17:00".
		holder.subtitle.setText(TimeUtils.FormatTimeFormS(item.getDate(), "yyyy-MM-dd") + " "
				+ ("0".equals(item.getRegisterPeriod()) ? "上午" : "下午") + " " + item.getStartTime() + "-" + item.getEndTime());
		holder.extra.setText(item.getSubHospitalName());
	}
}
