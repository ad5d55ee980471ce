/*
 * Binds each HospitalOrder row to a two-field layout showing the medical card number and the
 * discounted price. Row views are reused through a ViewHolder kept in the view's tag, and the rows
 * come from the list held by the base adapter.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.HospitalOrder;

public class CjOrderListAdapter extends BaseRefreshAdapter<HospitalOrder> {

	public CjOrderListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		HospitalOrder item = datalist.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_cjorderlist, null);
			holder.tv_card_no = (TextView) convertView.findViewById(R.id.tv_card_no);
			holder.tv_card_price = (TextView) convertView.findViewById(R.id.tv_card_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_card_no.setText(item.getMedicalCard());
		// The discount charge arrives as text and is parsed before formatting, so a value that is
		// not a number throws NumberFormatException. Given "12.5", the two-decimal format below
		// shows ￥12.50.
		float price=Float.parseFloat(item.getDiscountCharge());
		holder.tv_card_price.setText("￥"+String.format("%.2f", price));
		return convertView;
	}

	private class ViewHolder {
		TextView tv_card_no;
		TextView tv_card_price;
	}
}
