package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.PhoneContactItem;

import java.util.List;

/**
 * Phone contacts whose number matches the typed text: name and number, the matched part of the
 * number in the main colour. It shows the screen's own list; the screen's ListView item-click
 * listener opens a contact.
 */
public class ContactSearchAdapter extends TextRowAdapter<PhoneContactItem> {
	private String keyword;

	public ContactSearchAdapter(Context context, List<PhoneContactItem> contacts) {
		super(context, contacts);
	}

	/** Shows these contacts with keyword marked in their numbers. */
	public void setData(List<PhoneContactItem> contacts, String keyword) {
		this.keyword = keyword;
		refresh(contacts);
	}

	@Override
	protected void bindRow(RowHolder holder, PhoneContactItem item, int position) {
		holder.showIcon(item.getAvatar_path());
		holder.title.setText(item.getMobile_name());
		String mobile = item.getMobile() == null ? "" : item.getMobile();
		int index = TextUtils.isEmpty(keyword) ? -1 : mobile.indexOf(keyword);
		if (index < 0) {
			holder.subtitle.setText(mobile);
		} else {
			SpannableString style = new SpannableString(mobile);
			style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_main)), index,
					index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.subtitle.setText(style);
		}
		holder.extra.setText("");
	}
}
