package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.GiftCardItem;

/**
 * Gift cards (礼品卡): card number, hospital where it is used and purchase time, amount.
 */
public class GiftCardAdapter extends TextRowAdapter<GiftCardItem> {

	public GiftCardAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindRow(RowHolder holder, GiftCardItem item, int position) {
		holder.title.setText(item.getCard_no());
		holder.subtitle.setText(item.getUse_hospital() + "  " + item.getBuy_time());
		holder.extra.setText("¥" + item.getAmount());
	}
}
