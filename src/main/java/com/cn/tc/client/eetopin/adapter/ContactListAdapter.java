package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.entity.ContactItem;

/**
 * The user's contacts, sorted by first letter: avatar, remark (or nickname) and mobile.
 */
public class ContactListAdapter extends TextRowAdapter<ContactItem> {

	public ContactListAdapter(Context context, ItemClickCallback callback) {
		super(context, callback);
	}

	@Override
	protected void bindRow(RowHolder holder, ContactItem item, int position) {
		holder.showIcon(item.getImg());
		holder.title.setText(TextUtils.isEmpty(item.getRemark()) ? item.getNick_name() : item.getRemark());
		holder.subtitle.setText(item.getMobile());
		holder.extra.setText("");
	}

	/** First row whose first letter (upper-cased) is section, or -1 when none is. */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String letter = datalist.get(i).getFirstletter();
			if (!TextUtils.isEmpty(letter) && letter.toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
