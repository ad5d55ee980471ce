/*
 * Lists record items with a visit time, a hospital and the attending doctor. refresh copies a
 * non-null list into the adapter's own list and notifies the view. getView inflates
 * recordlist_byband_item for new row views, reuses the tagged ViewHolder otherwise, and rewrites
 * all three texts on each call.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.RecordListByBandItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecordListByBandAdapter extends BaseAdapter {

	private ArrayList<RecordListByBandItem> datalist = new ArrayList<RecordListByBandItem>();
	private Context context;

	public RecordListByBandAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Null input is ignored and the current rows stay. Any other list, including an empty one,
	 * replaces the previous rows entirely.
	 */
	public void refresh(ArrayList<RecordListByBandItem> newdata) {
		if (newdata != null ) {
			datalist.clear();
			datalist.addAll(newdata);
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
		RecordListByBandItem item = datalist.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.recordlist_byband_item, null);
			viewHolder.recordlist_time = (TextView) convertView
					.findViewById(R.id.recordlist_time);
			viewHolder.recordlist_hospital = (TextView) convertView
					.findViewById(R.id.recordlist_hospital);
			viewHolder.recordlist_doctor = (TextView) convertView
					.findViewById(R.id.recordlist_doctor);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The time is read as milliseconds since the epoch. It is shown as year/month/day and
		// hour:minute on a 24-hour clock, in the device's default time zone.
		long time = item.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
		viewHolder.recordlist_time.setText(sdf.format(new Date(time)));
		viewHolder.recordlist_hospital.setText(item.getHospital_name());
		// The doctor name is prefixed with a label meaning "attending doctor:".
		viewHolder.recordlist_doctor.setText("主治医生："+item.getDoctor_name());
		return convertView;
	}

	class ViewHolder {
		TextView recordlist_time;
		TextView recordlist_hospital;
		TextView recordlist_doctor;
	}

}
