/*
 * Binds registration charge items to TextRowAdapter's text row: the item name as title, the price
 * with a "¥" prefix in the extra slot, and the subtitle hidden.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.ChargeItem;

import java.util.List;

/**
 * Registration charge items (挂号费用) to choose from: name and price.
 */
public class ChargeItemAdapter extends TextRowAdapter<ChargeItem> {

	public ChargeItemAdapter(Context context) {
		super(context);
	}

	public void setItems(List<ChargeItem> items) {
		refresh(items);
	}

	@Override
	protected void bindRow(RowHolder holder, ChargeItem item, int position) {
		holder.title.setText(item.getItem_name());
		// GONE collapses the subtitle so the row shows a single line of text, and nothing here
		// makes it visible again.
		holder.subtitle.setVisibility(android.view.View.GONE);
		holder.extra.setText("¥" + item.getPrice());
	}
}
