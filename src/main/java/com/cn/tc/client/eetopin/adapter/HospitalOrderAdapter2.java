package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.HospitalOrder;

import java.util.List;

/**
 * Hospital orders of one patient card: order number, time and the discounted charge. It shows the
 * screen's own list; the screen's ListView item-click listener opens an order.
 */
public class HospitalOrderAdapter2 extends TextRowAdapter<HospitalOrder> {

	public HospitalOrderAdapter2(Context context, List<HospitalOrder> orders) {
		super(context, orders);
	}

	@Override
	protected void bindRow(RowHolder holder, HospitalOrder item, int position) {
		holder.showIcon(null);
		holder.title.setText(item.getOrderId());
		holder.subtitle.setText(item.getTime());
		holder.extra.setText("¥" + item.getDiscountCharge());
	}
}
