/*
 * Shows hospitals as rows of a logo and brand name, taken from a list that refresh replaces
 * wholesale. A null list leaves the rows unchanged. getView inflates each row once and reuses it
 * through the ViewHolder stored in its tag.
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
import com.cn.tc.client.eetopin.entity.HospitalListItem;
import com.cn.tc.client.eetopin.imageLoad.UniversalImageLoader;

import java.util.ArrayList;

public class ReportHospitalListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HospitalListItem> datalist = null;

    public ReportHospitalListAdapter(Context ctx) {
        datalist = new ArrayList<>();
        context = ctx;
    }

    /**
     * The contents are copied into the adapter's own list, so later edits to the caller's list
     * don't show until the next refresh.
     */
    public void refresh(ArrayList<HospitalListItem> data) {
        if (data != null) {
            datalist.clear();
            datalist.addAll(data);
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
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HospitalListItem item = datalist.get(position);
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hospital_list_item_layout, null);
            vh.hospital_icon = (ImageView) convertView.findViewById(R.id.hospital_icon);
            vh.hospital_name = (TextView) convertView.findViewById(R.id.hospital_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.hospital_name.setText(item.getBrand_name());
        // The placeholder is set before the load starts, so a reused row shows it instead of the
        // previous hospital's logo while the brand logo loads.
        vh.hospital_icon.setImageResource(R.drawable.default_merchant_avatar_nearby);
        UniversalImageLoader.getInstance().displayImage(item.getBrand_logo(), vh.hospital_icon);
        return convertView;
    }

    class ViewHolder {
        ImageView hospital_icon;
        TextView hospital_name;
    }
}
