/*
 * Shows recommendation column names, one per row, with the subtitle hidden and the right-hand text
 * blank.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.Recommend;

import java.util.List;

/**
 * Recommendation columns (推荐分类) by name. It shows the screen's own list.
 */
public class RecommendListViewAdapter extends TextRowAdapter<Recommend> {

	/**
	 * A non-null list is kept as the adapter's own, so the screen edits it and calls
	 * notifyDataSetChanged.
	 */
	public RecommendListViewAdapter(Context context, List<Recommend> items) {
		super(context, items);
	}

	@Override
	protected void bindRow(RowHolder holder, Recommend item, int position) {
		holder.title.setText(item.getRecommendName());
		holder.subtitle.setVisibility(android.view.View.GONE);
		holder.extra.setText("");
	}
}
