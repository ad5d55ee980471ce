/*
 * Shows consumption records as rows of time, amount and description, reading directly from the
 * list passed to the constructor, which the adapter keeps rather than copies. Row views are reused
 * through a ViewHolder stored as the view's tag.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.ConsumptionDetailItem;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.List;

/**
 * Rows of the consumption detail list: time, amount and description. The list is the screen's
 * own, so the screen notifies after changing it.
 */
public class ConsumptionDetailAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * getCount reads this list's size on every call, so a change made without notifying can leave
	 * the list view working from a stale count.
	 */
	private final List<ConsumptionDetailItem> items;

	public ConsumptionDetailAdapter(Context context, List<ConsumptionDetailItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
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
			// Inflated with the parent but not attached to it, so the row takes the list's layout
			// params.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_flow_detail, parent, false);
			holder = new ViewHolder();
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_amout = (TextView) convertView.findViewById(R.id.tv_amout);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ConsumptionDetailItem item = items.get(position);
		// TimeUtils formats the record time with the pattern yyyy-MM-dd HH:mm. Amount and
		// description are shown exactly as stored.
		holder.tv_time.setText(TimeUtils.FormatTimeFormS(item.getTime(), "yyyy-MM-dd HH:mm"));
		holder.tv_amout.setText(item.getAmount());
		holder.tv_name.setText(item.getDesc());
		return convertView;
	}

	private static class ViewHolder {
		TextView tv_time;
		TextView tv_amout;
		TextView tv_name;
	}
}
