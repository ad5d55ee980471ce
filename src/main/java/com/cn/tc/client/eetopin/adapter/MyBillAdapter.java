package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.Bill;

import java.util.List;

/**
 * The user's medical bills (企业账单): doctor and time of each visit; the screen opens a bill by its
 * medical id. It shows the screen's own list.
 */
public class MyBillAdapter extends TextRowAdapter<Bill> {

	public MyBillAdapter(Context context, List<Bill> items) {
		super(context, items);
	}

	@Override
	protected void bindRow(RowHolder holder, Bill item, int position) {
		holder.title.setText(item.getDocotr());
		holder.subtitle.setText(item.getTime());
		holder.extra.setText("");
	}
}
