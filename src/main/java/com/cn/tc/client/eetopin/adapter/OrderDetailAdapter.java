/*
 * Renders order line items (name, unit price, quantity, discount and charge) into
 * item_detail_order rows. The row data and the inflating context come from the base adapter's
 * datalist and context fields; this class only builds and fills the views. It inflates once per
 * new row view and reuses the tagged ViewHolder afterwards.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.OrderDetail;

public class OrderDetailAdapter extends BaseRefreshAdapter<OrderDetail>{
	
	public OrderDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final OrderDetail item = datalist.get(position);
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_detail_order, null);
			viewHolder.tv_itemName = (TextView) convertView.findViewById(R.id.tv_itemName);
			viewHolder.tv_itemUnitPrice = (TextView) convertView.findViewById(R.id.tv_itemUnitPrice);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.tv_itemNum = (TextView) convertView.findViewById(R.id.tv_itemNum);
			viewHolder.tv_discountCharge = (TextView) convertView.findViewById(R.id.tv_discountCharge);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All five fields are set on every call, because a reused row still carries the text of
		// the item it showed before.
		viewHolder.tv_itemName.setText(item.getItemName());
		viewHolder.tv_itemUnitPrice.setText(String.valueOf(item.getItemUnitPrice()));
		viewHolder.tv_itemNum.setText(item.getItemNum());
		viewHolder.tv_discountCharge.setText(String.valueOf(item.getDiscountCharge()));
		// tv_price receives the item charge, not the unit price.
		viewHolder.tv_price.setText(String.valueOf(item.getItemCharge()));
		return convertView;
	}
	private class ViewHolder{
		TextView tv_itemName;
		TextView tv_itemUnitPrice;
		TextView tv_price;
		TextView tv_itemNum;
		TextView tv_discountCharge;
	}

}
