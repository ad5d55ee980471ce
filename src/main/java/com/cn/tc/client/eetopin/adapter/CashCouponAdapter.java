/*
 * Shows a list of cash coupons, each row with title, company name, amount, expiry date and a
 * status line. refresh copies a new list into the adapter's own list and redraws. getView recycles
 * row views through a ViewHolder and works out the days left from the coupon's expiry time.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.CashCouponItem;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.ArrayList;

public class CashCouponAdapter extends BaseAdapter {
	/**
	 * The adapter owns this list. refresh copies entries into it, so later changes to the caller's
	 * list do not show until refresh is called again.
	 */
	private  ArrayList<CashCouponItem> datalist = new ArrayList<CashCouponItem>();
	private Context context;

	public CashCouponAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 刷新
	 * 
	 */
	public void refresh(ArrayList<CashCouponItem> datalist) {
		// A null argument keeps the current rows. An empty list clears them.
		if (datalist != null) {
			this.datalist.clear();
			this.datalist.addAll(datalist);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CashCouponItem item = datalist.get(position);
		// 重用convertView
		ViewHolder vh;
		// A recycled row already carries its ViewHolder in its tag, so the findViewById lookups
		// run only when a row is first inflated.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.cashcoupon_item_layout, null);
			vh.title = (TextView)convertView.findViewById(R.id.txt_title);
			vh.ent_name = (TextView)convertView.findViewById(R.id.ent_name);
			vh.amount = (TextView)convertView.findViewById(R.id.txt_amount);
			vh.remaining_time = (TextView)convertView.findViewById(R.id.remaining_time);
			vh.expire_time = (TextView)convertView.findViewById(R.id.expire_time);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		long expireTime = item.getExpire_time();
		// The expiry time is treated as seconds, so the current time is converted from
		// milliseconds. The difference is cut to whole days by truncation: 100,000 s left gives
		// 100000/3600 = 27, and 27/24 = 1 day. Under one day left gives 0.
		long nowtime = System.currentTimeMillis()/1000;
		long diff_day = (expireTime-nowtime)/3600/24;
		
		vh.title.setText(item.getTitle());
		vh.ent_name.setText(item.getEnt_name());
		vh.amount.setText(String.format(context.getString(R.string.cash_detail_amount),item.getAmount()));
		vh.expire_time.setText("有效期至"+TimeUtils.FormatTimeFormS(expireTime, "yyyy-MM-dd"));
		// Visibility is reset on every bind because the view may be a recycled row.
		vh.remaining_time.setVisibility(View.VISIBLE);
		// Status "0" shows the days left, "1" used, "2" expired, and any other value an unknown
		// label.
		if(item.getStatus().equals("0")) vh.remaining_time.setText("还有"+diff_day+"天过期");
		else if(item.getStatus().equals("1")) vh.remaining_time.setText("已使用");
		else if(item.getStatus().equals("2")) vh.remaining_time.setText("已过期");
		else vh.remaining_time.setText("未知");
		return convertView;
	}

	class ViewHolder {
		TextView title,ent_name,amount,remaining_time,expire_time;

	}
}
