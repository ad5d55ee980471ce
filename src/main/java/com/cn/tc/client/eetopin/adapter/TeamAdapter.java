/*
 * Lists team members: the avatar (hidden when empty), name and category joined by two spaces, and
 * the introduction as subtitle.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.TeamItem;

import java.util.List;

/**
 * A hospital's team (团队介绍): avatar, name and title, introduction.
 */
public class TeamAdapter extends TextRowAdapter<TeamItem> {

	public TeamAdapter(Context context) {
		super(context);
	}

	/**
	 * Takes the same path as setData, through the base adapter's refresh.
	 */
	public void setItems(List<TeamItem> items) {
		refresh(items);
	}

	@Override
	protected void bindRow(RowHolder holder, TeamItem item, int position) {
		holder.showIcon(item.getAvatar());
		holder.title.setText(item.getName() + "  " + item.getCategory());
		holder.subtitle.setText(item.getIntro());
		holder.extra.setText("");
	}
}
