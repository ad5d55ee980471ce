package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.CardBillDetailItem;

import java.util.List;

/**
 * Lines of a bill: the item's name and its amount, on the same row layout as the total footer the
 * screens add. It shows the screen's own list, which the screen refills and notifies.
 */
public class CardBillDetailAdapter extends BaseAdapter {
	private Context context;
	private List<CardBillDetailItem> items;

	public CardBillDetailAdapter(Context context, List<CardBillDetailItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public CardBillDetailItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bill_detail, parent, false);
			holder = new ViewHolder();
			holder.item = (TextView) convertView.findViewById(R.id.tv_item);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CardBillDetailItem item = items.get(position);
		holder.item.setText(item.getItem());
		holder.price.setText(item.getMoney());
		return convertView;
	}

	class ViewHolder {
		TextView item;
		TextView price;
	}
}
