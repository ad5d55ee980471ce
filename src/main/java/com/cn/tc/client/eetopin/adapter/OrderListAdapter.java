/*
 * Fills TextRowAdapter rows with a card's hospital orders, routing taps through the
 * ItemClickCallback given to the base class.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.entity.HospitalOrder;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.List;

/**
 * Hospital orders of the card: order number, time and charge.
 */
public class OrderListAdapter extends TextRowAdapter<HospitalOrder> {

	public OrderListAdapter(Context context, ItemClickCallback callback) {
		super(context, callback);
	}

	@Override
	protected void bindRow(RowHolder holder, HospitalOrder item, int position) {
		holder.title.setText(item.getOrderId());
		holder.subtitle.setText(item.getTime());
		// This shows the item charge, not the discounted charge that HospitalOrderAdapter2 shows
		// for the same HospitalOrder type.
		holder.extra.setText("¥" + item.getItemCharge());
	}
}
