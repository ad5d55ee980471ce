/*
 * Lists medical records with the time, patient, hospital and attending doctor, using the
 * recordlist_byband_item layout. The caller's list is held directly and there is no refresh
 * method. A non-empty ent_name passed at construction replaces every row's hospital name.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.RecordItem;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.ArrayList;

public class RecordListByMedicalAdapter extends BaseAdapter {

	/**
	 * This is the caller's list itself, not a copy.
	 */
	private ArrayList<RecordItem> datalist;
	private Context context;
	private String ent_name;

	public RecordListByMedicalAdapter(Context context, ArrayList<RecordItem> billList,String ent_name) {
		super();
		this.datalist = billList;
		this.context = context;
		this.ent_name=ent_name;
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
		RecordItem item = datalist.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.recordlist_byband_item, null);
			holder.recordlist_time = (TextView) convertView
					.findViewById(R.id.recordlist_time);
			// The same layout is also searched for a patient field here; the band adapter does not
			// read that field.
			holder.recordlist_patient = (TextView) convertView
					.findViewById(R.id.recordlist_patient);
			holder.recordlist_hospital = (TextView) convertView
					.findViewById(R.id.recordlist_hospital);
			holder.recordlist_doctor = (TextView) convertView
					.findViewById(R.id.recordlist_doctor);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Formatting is handed to TimeUtils along with the pattern, rather than done with a local
		// SimpleDateFormat as in the band adapter.
		holder.recordlist_time.setText(TimeUtils.FormatTimeFormS(item.getTime(),"yyyy/MM/dd(E) HH:mm"));
		holder.recordlist_patient.setText(item.getPatient_name());
		// TextUtils.isEmpty is true for null or "". In either case each record's own hospital name
		// is shown.
		if (TextUtils.isEmpty(ent_name)) {
			holder.recordlist_hospital.setText(item.getHospital_name());
		}else {
			holder.recordlist_hospital.setText(ent_name);
		}
		
		holder.recordlist_doctor.setText("主治医生："+item.getDoctor());
		return convertView;
	}

	class ViewHolder {
		TextView recordlist_time;
		TextView recordlist_patient;
		TextView recordlist_hospital;
		TextView recordlist_doctor;
	}
}
