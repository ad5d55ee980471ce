/*
 * Binds examination sheets to TextRowAdapter's text row, with the sheet name as title and the
 * office plus date as subtitle. The ItemClickCallback is handed to the base class.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.entity.CheckListItem;
import com.cn.tc.client.eetopin.utils.TimeUtils;

/**
 * Medical examination sheets (医检单): name, office and date.
 */
public class CheckListAdapter extends TextRowAdapter<CheckListItem> {

	public CheckListAdapter(Context context, ItemClickCallback callback) {
		super(context, callback);
	}

	@Override
	protected void bindRow(RowHolder holder, CheckListItem item, int position) {
		holder.title.setText(item.getChecklist_name());
		// Office and date are joined by two spaces, and TimeUtils formats the time with the
		// pattern yyyy-MM-dd.
		holder.subtitle.setText(item.getOffice_name() + "  " + TimeUtils.FormatTimeFormS(item.getTime(), "yyyy-MM-dd"));
		// Clearing the extra slot keeps a reused row from showing anything there.
		holder.extra.setText("");
	}
}
