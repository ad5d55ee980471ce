package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.cn.tc.client.eetopin.entity.GoodItem;

import java.util.List;

/**
 * 我的商品: picture, name and price of each promoted goods. It shows the screen's own list; taps go
 * to the screen's ListView item-click listener.
 */
public class GoodItemAdapter extends TextRowAdapter<GoodItem> {

	public GoodItemAdapter(Context context, List<GoodItem> items) {
		super(context, items);
	}

	public void updateData(List<GoodItem> items) {
		refresh(items);
	}

	@Override
	protected void bindRow(RowHolder holder, GoodItem item, int position) {
		holder.showIcon(item.getGoods_pic());
		holder.title.setText(item.getGoods_name());
		holder.extra.setText(TextUtils.isEmpty(item.getGoods_price()) ? "" : "¥" + item.getGoods_price());
	}
}
