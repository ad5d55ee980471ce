package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.PartnerItem;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.List;

/**
 * 我的伙伴: avatar and name of each partner, the goods bought and when. It shows the screen's own
 * list; taps go to the screen's ListView item-click listener.
 */
public class PartnerListAdapter extends TextRowAdapter<PartnerItem> {

	public PartnerListAdapter(Context context, List<PartnerItem> items) {
		super(context, items);
	}

	@Override
	protected void bindRow(RowHolder holder, PartnerItem item, int position) {
		holder.showIcon(item.getAvatar_url());
		holder.title.setText(item.getUser_name());
		holder.subtitle.setText(item.getGoods_name());
		// buy_time is epoch seconds, as in the commission list of the same screen group.
		holder.extra.setText(TimeUtils.FormatTimeForm(item.getBuy_time(), "yyyy-MM-dd"));
	}
}
