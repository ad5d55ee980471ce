/*
 * Shows notice items with an icon, a formatted update time, a hospital name and a type name.
 * refresh copies a non-null list into the adapter's own list and notifies the view. getView
 * inflates notice_list_item only when no recycled view is passed; otherwise it takes the
 * ViewHolder from the view's tag. It then rebinds all four views, so nothing from the row's
 * previous item is left behind.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.NoticeListItem;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NoticeListAdapter extends BaseAdapter {

	private ArrayList<NoticeListItem> datalist = new ArrayList<NoticeListItem>();
	private Context context;

	public NoticeListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Null leaves the displayed rows unchanged. The items are copied, so later edits to the
	 * caller's list are not seen until the next refresh.
	 */
	public void refresh(ArrayList<NoticeListItem> datas) {
		if (datas != null ) {
			datalist.clear();
			datalist.addAll(datas);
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
		ViewHolder viewHolder = null;
		NoticeListItem item = datalist.get(position);
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.notice_list_item, null);
			viewHolder.imHead = (ImageView) convertView.findViewById(R.id.notice_item_headview);
			viewHolder.textview_time = (TextView) convertView.findViewById(R.id.textview_time);			
			viewHolder.textview_hospital = (TextView) convertView.findViewById(R.id.textview_hospital);
			viewHolder.textview_des = (TextView) convertView.findViewById(R.id.textview_des);	
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// new Date reads the update time as milliseconds since the epoch. The E in the pattern
		// adds the short weekday name in the device's default locale, inside parentheses.
		long time = item.getUpdateTime();
		//根据固定格式化时间显示
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd(E) HH:mm");
		viewHolder.textview_time.setText(sdf.format(new Date(time)));
		viewHolder.textview_hospital.setText(item.getHospital_name());
		viewHolder.textview_des.setText(item.getType_name());
		UniversalImageLoader
				.getInstance().displayImage(
						item.getType_icon(),
						viewHolder.imHead);
		return convertView;
	}

	class ViewHolder {
		ImageView imHead;
		TextView textview_time;
		TextView textview_hospital;
		TextView textview_des;
	}
}
