package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.CardBillItem;

import java.util.List;

/**
 * A card's bills: the doctor of each visit and its time; the screen opens a bill by its medical id.
 */
public class CardBillListAdapter extends TextRowAdapter<CardBillItem> {

	public CardBillListAdapter(Context context, List<CardBillItem> items) {
		super(context, items);
	}

	@Override
	protected void bindRow(RowHolder holder, CardBillItem item, int position) {
		holder.title.setText(item.getDocotr());
		holder.subtitle.setText(item.getTime());
		holder.extra.setText("");
	}
}
