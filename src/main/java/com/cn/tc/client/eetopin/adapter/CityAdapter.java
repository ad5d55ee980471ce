/*
 * Shows a list of cities by area name in a recycled single-TextView row. The adapter shows the
 * list it is given, and refreshAdapter swaps in a new one and redraws.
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
import com.cn.tc.client.eetopin.entity.City;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {
	private List<City> list = new ArrayList<City>();
	LayoutInflater inflater = null;
	private Context context;

	/**
	 * The list is stored by reference, so the caller's later changes to it show after the next
	 * notifyDataSetChanged.
	 */
	public CityAdapter(Context context, List<City> list) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
	}

	/**
	 * This replaces the list reference instead of copying entries, unlike an adapter that clears
	 * and refills its own list.
	 */
	public void refreshAdapter(List<City> tempList) {
		list = tempList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		City city = list.get(i);
		ViewHolder viewHolder;// 定义一个ViewHolder类里面放的是一行的各个控件
		// Views are inflated only for new rows. Recycled rows reuse the holder stored in their
		// tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.city_listview_item, null);
			viewHolder.relativeCityListItem = (RelativeLayout) convertView.findViewById(R.id.relativeCityListItem);
			//获得各个控件的对象
			viewHolder.textCity = (TextView) convertView.findViewById(R.id.textCity);
			
			convertView.setTag(viewHolder);//将ViewHolder存储在View中（即将控件的对象存储在里面）
		} else {
viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.textCity.setText(city.getAreaCname());
		return convertView;
	}

	class ViewHolder {
		RelativeLayout relativeCityListItem;
		TextView textCity;
	}
}
