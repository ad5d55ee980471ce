package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.entity.RichbuyDoctorItem;

import java.util.List;

/**
 * Doctors to choose for a purchase: photo, name and rank, summary, and price (a tick on the chosen one).
 */
public class RichbuyDoctorAdapter extends TextRowAdapter<RichbuyDoctorItem> {

	public RichbuyDoctorAdapter(Context context, ItemClickCallback callback) {
		super(context, callback);
	}

	public void setItems(List<RichbuyDoctorItem> items) {
		refresh(items);
	}

	@Override
	protected void bindRow(RowHolder holder, RichbuyDoctorItem item, int position) {
		holder.showIcon(item.getLogo());
		holder.title.setText(item.getName() + "  " + item.getRank());
		holder.subtitle.setText(item.getSummary());
		holder.extra.setText(item.isIs_selected() ? "✓" : "¥" + item.getPrice());
	}
}
