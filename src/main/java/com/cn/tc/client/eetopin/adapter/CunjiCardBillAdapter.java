/*
 * Lists stored-value card transactions, each row showing a formatted time, a signed and colored
 * amount, and a description, with row views reused through a ViewHolder.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.CunjiCardBillItem;
import com.cn.tc.client.eetopin.utils.TimeUtils;

public class CunjiCardBillAdapter extends BaseRefreshAdapter<CunjiCardBillItem> {

	public CunjiCardBillAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		CunjiCardBillItem item = datalist.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_flow_detail, null);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_amout = (TextView) convertView.findViewById(R.id.tv_amout);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The time is shown to the minute using the yyyy-MM-dd HH:mm pattern.
		holder.tv_time.setText(TimeUtils.FormatTimeFormS(item.getTime(), "yyyy-MM-dd HH:mm"));
		String amount = item.getAmount();
		// The sign in the amount text picks the color. A leading minus shows green; anything else
		// gets colorFF5500 and a plus sign if it lacks one, so "20.00" displays as "+20.00" and
		// "+5" stays "+5".
		if (amount.startsWith("-")) {
			holder.tv_amout.setTextColor(context.getResources().getColor(R.color.green));
		} else {
			holder.tv_amout.setTextColor(context.getResources().getColor(R.color.colorFF5500));
			if (!amount.startsWith("+"))
				amount = "+" + amount;
		}
		holder.tv_amout.setText(amount);
		holder.tv_name.setText(item.getDesc());
		return convertView;
	}

	private class ViewHolder {
		TextView tv_time;
		TextView tv_amout;
		TextView tv_name;
	}
}
