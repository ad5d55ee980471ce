/*
 * Lists appointments, showing for each a date, a status label from string resources and the
 * hospital name. refresh copies the given items into a list the adapter owns, so later changes to
 * the caller's list do not reach it. A null argument is ignored and the current rows stay. Item
 * times are in seconds and are multiplied by 1000 to get the milliseconds Date expects.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.MyAppointmentListItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyAppointmentListAdapter extends BaseAdapter{
	
	/**
	 * Starts empty, so getCount is 0 until refresh supplies items.
	 */
	private ArrayList<MyAppointmentListItem> datalist = new ArrayList<MyAppointmentListItem>();
	private Context context;
	
	public MyAppointmentListAdapter(Context context){
		this.context = context;
	}
	/**
	 * Clears and refills the same list instance. It notifies only when the argument is non-null.
	 */
	public void refresh(ArrayList<MyAppointmentListItem> datalist){
		if(datalist!=null){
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
	final MyAppointmentListItem item = datalist.get(position);
		ViewHolder vh  = null;
		if(convertView==null){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.yuyue_item_layout, null);
			vh.yuyue_time = (TextView) convertView.findViewById(R.id.yuyue_time);
			vh.yuyue_state = (TextView) convertView.findViewById(R.id.yuyue_state);
			vh.yuyue_hospital = (TextView) convertView.findViewById(R.id.yuyue_hospital);
			convertView.setTag(vh);
		}else{
			vh  = (ViewHolder) convertView.getTag();
		}
		// E prints the weekday name in the device's default locale, since neither format is given
		// a Locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd(E) HH:mm");
		
		SimpleDateFormat myformat = new SimpleDateFormat("yyyy/MM/dd(E)");
		// When is_apply is 1, only the expected date is shown. Otherwise the confirmed time is
		// shown with hour and minute. The 1000L makes the product a long even if the getter
		// returns an int, so 1700000000 seconds becomes 1700000000000 ms without overflow.
		if(item.getIs_apply() == 1){
			vh.yuyue_time.setText(myformat.format(new Date(item.getExpect_time()*1000L)));
		}else{
			vh.yuyue_time.setText(sdf.format(new Date(item.getConfirm_time()*1000L)));
		}
		
		// Status 2 or any other value clears the label.
		int status = item.getStatus();
		if(status == 0){
			vh.yuyue_state.setText(R.string.not_handled);
		}else if(status == 1){
			vh.yuyue_state.setText(R.string.have_appointment);
		}else if(status == 3){
			vh.yuyue_state.setText(R.string.have_done);
		}else if(status == 4){
			vh.yuyue_state.setText(R.string.have_cancel);
		}else if(status == 5){
			vh.yuyue_state.setText(R.string.break_appointment);
		}else{
			vh.yuyue_state.setText("");
		}
		
		// Set on every bind, so a reused row shows this item's hospital.
		vh.yuyue_hospital.setText(item.getHospital_name());
		
		return convertView;
	}
	
	class ViewHolder{
		TextView yuyue_time,yuyue_state,yuyue_hospital;
	}
	
}
