/*
 * Shows membership cards in a list, one row per MembershipCardItem with its name, company name,
 * points and cardholder. The selected card gets a green rounded background and every other card a
 * white one. Data arrives only through refresh, which replaces the adapter's own list. Selection
 * is read from each item on every bind, so changing an item's flag only shows after the list is
 * notified.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.MembershipCardItem;

import java.util.ArrayList;

/**
 * 会员卡Adapter
 */
public class MembershipCardAdapter extends BaseAdapter {

	/** 上下文 */
	private Context context;

	/** 数据集合 */
	private ArrayList<MembershipCardItem> datalist = new ArrayList<MembershipCardItem>();

	/**
	 * @param context
	 */
	public MembershipCardAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 刷新数据集合
	 * 
	 * @param datalist
	 *            数据集合
	 */
	public void refresh(ArrayList<MembershipCardItem> datalist) {
		// A null list is ignored and keeps the rows already shown. A non-null list is copied, so
		// later edits to the caller's list are not seen until the next refresh.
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
		// The id is just the position, so ids are not stable when the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MembershipCardItem cardItem = datalist.get(position);
		ViewHolder viewHolder;
		// Only a new row inflates the layout and looks up its views. A recycled row reuses the
		// ViewHolder stored in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.membership_card_item_layout, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.txt_name);
			viewHolder.ent_name = (TextView) convertView
					.findViewById(R.id.ent_name);
			viewHolder.integral = (TextView) convertView
					.findViewById(R.id.txt_integral);
			viewHolder.cardholder=(TextView)convertView.findViewById(R.id.cardholder);
			viewHolder.layout = (RelativeLayout) convertView
					.findViewById(R.id.card_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(cardItem.getName());
		viewHolder.ent_name.setText(cardItem.getEnt_name());
		viewHolder.integral.setText(cardItem.getIntegral());
		// The "持卡人：" label is prefixed in code, so a null cardholder shows as the text "null"
		// after it.
		viewHolder.cardholder.setText("持卡人："+cardItem.getCardholder());
		// Both branches set a background, so a recycled row never keeps the highlight of the card
		// it showed before.
		if (cardItem.isSelected()) {
			viewHolder.layout.setBackgroundDrawable(context
					.getApplicationContext().getResources()
					.getDrawable(R.drawable.corners_bg_green_1dp));
		} else {
			viewHolder.layout.setBackgroundDrawable(context
					.getApplicationContext().getResources()
					.getDrawable(R.drawable.corners_bg_white_1dp));
		}
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView ent_name;
		TextView integral;
		TextView cardholder;
		RelativeLayout layout;
	}

}
