package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.entity.PersonalCenterItem;
import com.cn.tc.client.eetopin.image.ImageLoader2;

import java.util.List;

/**
 * A list section of the personal center: icon and title per entry. It shows the caller's own
 * list (the screen refills it and calls notifyDataSetChanged) and reports a tap as the row
 * position (an Integer).
 */
public class PersonalCenterListAdapter extends BaseAdapter {
	private Context context;
	private List<? extends PersonalCenterItem> items;
	private ItemClickCallback callback;
	private com.cn.tc.client.eetopin.listener.ItemClickCallback listener;

	/** Without a callback: the screen's ListView item-click listener gets the taps. */
	public PersonalCenterListAdapter(Context context, List<? extends PersonalCenterItem> items) {
		this.context = context;
		this.items = items;
	}

	public PersonalCenterListAdapter(Context context, List<? extends PersonalCenterItem> items,
			ItemClickCallback callback) {
		this.context = context;
		this.items = items;
		this.callback = callback;
	}

	public PersonalCenterListAdapter(Context context, List<? extends PersonalCenterItem> items,
			com.cn.tc.client.eetopin.listener.ItemClickCallback listener) {
		this.context = context;
		this.items = items;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public PersonalCenterItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_personal_center_list, parent, false);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.personal_list_icon);
			holder.title = (TextView) convertView.findViewById(R.id.personal_list_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PersonalCenterItem item = items.get(position);
		holder.title.setText(item.getTitle());
		// -1 means no bundled icon; the server's icon url is shown instead.
		if (item.getLocalImg() != -1) {
			holder.icon.setImageResource(item.getLocalImg());
		} else {
			ImageLoader2.getInstance().displayImage(item.getIcon(), holder.icon);
		}
		// A row click listener would take the tap from the ListView's item-click listener.
		if (callback == null && listener == null) {
			return convertView;
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.callback(position);
				}
				if (listener != null) {
					listener.onItemClick(position);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView title;
	}
}
