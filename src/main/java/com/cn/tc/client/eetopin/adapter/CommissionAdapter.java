package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.Commission;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.List;

/**
 * Commissions (佣金) earned from buyers: avatar, name, purchase time and commission. It shows the
 * screen's own list.
 */
public class CommissionAdapter extends TextRowAdapter<Commission> {

	public CommissionAdapter(Context context, List<Commission> items) {
		super(context, items);
	}

	public void updateData(List<Commission> items) {
		refresh(items);
	}

	@Override
	protected void bindRow(RowHolder holder, Commission item, int position) {
		holder.showIcon(item.getAvatar_url());
		holder.title.setText(item.getUser_name());
		holder.subtitle.setText(TimeUtils.FormatTimeFormS(item.getBuy_time(), "yyyy-MM-dd HH:mm"));
		holder.extra.setText(item.getCommission());
	}
}
