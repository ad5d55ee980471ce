package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.View;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.entity.ChainGoodItem;

/**
 * Goods of the chain mall: picture, name, hospital, price and a 兑换 control that hands the
 * row's position to the callback (the exchange); a tap elsewhere on the row is the list's item click.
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
		holder.action.setText(R.string.goods_exchange);
		holder.action.setVisibility(View.VISIBLE);
	}
}
