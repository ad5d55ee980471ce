package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.entity.FilterCompany;

import java.util.List;

/**
 * Suppliers to filter by, sorted by first letter: name, and a tick on the chosen ones. A tap
 * reports the row position.
 */
public class SupplierAdapter extends TextRowAdapter<FilterCompany> {

	public SupplierAdapter(Context context, ItemClickCallback callback) {
		super(context, callback);
	}

	/** Shows the companies; the keyword (the screen passes "") marks nothing in the rows. */
	public void updateData(List<FilterCompany> companies, String keyword) {
		refresh(companies);
	}

	@Override
	protected void bindRow(RowHolder holder, FilterCompany item, int position) {
		holder.title.setText(item.getGeneralName());
		holder.subtitle.setVisibility(android.view.View.GONE);
		holder.extra.setText(item.isSelect() ? "✓" : "");
	}

	/** First row whose first letter (upper-cased) is section, or -1 when none is. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String letter = datalist.get(i).getFirstLetter();
			if (!TextUtils.isEmpty(letter) && letter.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
