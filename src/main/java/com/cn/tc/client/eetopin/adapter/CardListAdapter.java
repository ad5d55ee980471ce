package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.CunjiCardConfigItem;

import java.util.List;

/**
 * The list entries of a 存吉卡 below its grid: icon and name. It shows the screen's own list.
 */
public class CardListAdapter extends TextRowAdapter<CunjiCardConfigItem> {

	public CardListAdapter(Context context, List<CunjiCardConfigItem> items) {
		super(context, items);
	}

	@Override
	protected void bindRow(RowHolder holder, CunjiCardConfigItem item, int position) {
		if (item.getImageRes() > 0) {
			holder.icon.setVisibility(android.view.View.VISIBLE);
			holder.icon.setImageResource(item.getImageRes());
		} else {
			holder.icon.setVisibility(android.view.View.GONE);
		}
		holder.title.setText(item.getName());
		holder.subtitle.setVisibility(android.view.View.GONE);
		holder.extra.setText("");
	}
}
