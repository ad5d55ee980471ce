package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.entity.ChainGoodItem;

/**
 * Goods of the chain mall: picture, name, hospital and price.
 */
public class GoodsListAdapter2 extends TextRowAdapter<ChainGoodItem> {

	public GoodsListAdapter2(Context context, ItemClickCallback callback) {
		super(context, callback);
	}

	@Override
	protected void bindRow(RowHolder holder, ChainGoodItem item, int position) {
		holder.showIcon(item.getHeadImg());
		holder.title.setText(item.getName());
		holder.subtitle.setText(item.getSubhospitalName());
		holder.extra.setText("¥" + item.getAmount());
	}
}
