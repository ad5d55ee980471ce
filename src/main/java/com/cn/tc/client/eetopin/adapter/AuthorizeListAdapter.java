/*
 * Fills each shared text row from one authorization: name as title, tag as subtitle, score as the
 * extra text. The row layout comes from TextRowAdapter, and the callback is handed to it.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.entity.ChainAuthorizeListItem;

/**
 * Authorizations (授权) of the data chain: organization, tag and score.
 */
public class AuthorizeListAdapter extends TextRowAdapter<ChainAuthorizeListItem> {

	public AuthorizeListAdapter(Context context, ItemClickCallback callback) {
		super(context, callback);
	}

	@Override
	protected void bindRow(RowHolder holder, ChainAuthorizeListItem item, int position) {
		holder.title.setText(item.getName());
		holder.subtitle.setText(item.getTag());
		holder.extra.setText(item.getScore());
	}
}
