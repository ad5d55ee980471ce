/*
 * Binds hospital choices into TextRowAdapter's shared row: the picture as icon, the name as title
 * and the address as subtitle.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.entity.HopeHospitalItem;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.List;

/**
 * Hospitals to choose from: picture, name, address, and a tick on the chosen one.
 */
public class HospitalAdapter2 extends TextRowAdapter<HopeHospitalItem> {

	public HospitalAdapter2(Context context) {
		super(context);
	}

	@Override
	protected void bindRow(RowHolder holder, HopeHospitalItem item, int position) {
		holder.showIcon(item.getImg());
		holder.title.setText(item.getSubhospital_name());
		holder.subtitle.setText(item.getHospital_address());
		// The tick appears only when isCheck is true, and the empty string clears a tick left on a
		// recycled row.
		holder.extra.setText(item.isCheck() ? "✓" : "");
	}
}
