package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.callback.ItemClickListener;
import com.cn.tc.client.eetopin.entity.CardConfigItem;
import com.cn.tc.client.eetopin.interfaces.CardItemClick;

import java.util.List;

/**
 * The function buttons of a card page: the icon-and-name grid of {@link CardConfigGridAdapter},
 * reporting taps to an {@link ItemClickListener}.
 */
public class CardButtonAdapter extends CardConfigGridAdapter {

	public CardButtonAdapter(Context context) {
		super(context);
	}

	public void setData(List<CardConfigItem> buttons) {
		refresh(buttons);
	}

	public void setOnItemClickListener(final ItemClickListener listener) {
		setListener(new CardItemClick() {
			@Override
			public void onItemClick(int position, int id) {
				listener.onItemClick(position, id);
			}
		});
	}

	public void setItemClickListener(ItemClickListener listener) {
		setOnItemClickListener(listener);
	}
}
