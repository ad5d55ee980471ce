/*
 * Fills ranking rows with avatar, rank and nickname joined by two spaces, and compute power on the
 * right; rank 3 and nickname nick give "3  nick".
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.ChainUserRankingItem;

/**
 * Computing-power ranking: rank, avatar, nickname and power.
 */
public class RankingAdapter extends TextRowAdapter<ChainUserRankingItem> {

	public RankingAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindRow(RowHolder holder, ChainUserRankingItem item, int position) {
		// An empty avatar URL hides the icon view.
		holder.showIcon(item.getAvatarUrl());
		holder.title.setText(item.getNum() + "  " + item.getNickname());
		holder.subtitle.setText("");
		holder.extra.setText(item.getComputePower());
	}
}
