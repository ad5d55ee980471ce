package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.entity.FamilyDoctorItem;

import java.util.List;

/**
 * Family doctors to choose from: picture, name, rank and hospital. A tap hands the row position
 * (an Integer) to the screen's callback.
 */
public class DoctorListAdapter extends TextRowAdapter<FamilyDoctorItem> {

	public DoctorListAdapter(Context context, ItemClickCallback callback) {
		super(context, callback);
	}

	/** Copies the doctors in and redraws. */
	public void setItems(List<FamilyDoctorItem> items) {
		refresh(items);
	}

	@Override
	protected void bindRow(RowHolder holder, FamilyDoctorItem item, int position) {
		holder.showIcon(item.getLogo());
		holder.title.setText(item.getName());
		holder.subtitle.setText(item.getSubhospital_name());
		holder.extra.setText(item.getRank());
	}
}
