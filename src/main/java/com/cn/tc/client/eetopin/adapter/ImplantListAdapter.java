/*
 * Fills TextRowAdapter rows with implant records. Taps go to the ItemClickCallback passed to the
 * base constructor, and setList replaces the shown items through refresh.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.entity.ImplantListItem;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.List;

/**
 * Implant records (种植档案): hospital and doctor, tooth position and date, status.
 */
public class ImplantListAdapter extends TextRowAdapter<ImplantListItem> {

	public ImplantListAdapter(Context context, ItemClickCallback callback) {
		super(context, callback);
	}

	public void setList(List<ImplantListItem> items) {
		refresh(items);
	}

	@Override
	protected void bindRow(RowHolder holder, ImplantListItem item, int position) {
		holder.title.setText(item.getHospitalName() + "  " + item.getDoctorName());
		// createTime goes through TimeUtils.FormatTimeFormS to a yyyy-MM-dd date, placed after the
		// tooth position and two spaces apart from it.
		holder.subtitle.setText(item.getToothBit() + "  " + TimeUtils.FormatTimeFormS(item.getCreateTime(), "yyyy-MM-dd"));
		holder.extra.setText(item.getStatus());
	}
}
