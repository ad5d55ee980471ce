/*
 * Lists examination reports as rows of an examination name and a date. refresh replaces the held
 * list with a copy of the given one and redraws. getView reuses inflated rows through a ViewHolder
 * and formats each row's timestamp as a date.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.ReportListByBandItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 查询报告数据适配器
 */

public class ReportListByBandAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<ReportListByBandItem> datalist = new ArrayList<>();

    public ReportListByBandAdapter(
            Context ctx) {
        context = ctx;
    }

    /**
     * A null list is ignored and the current rows stay.
     */
    public void refresh(ArrayList<ReportListByBandItem> list) {
        if (list != null) {
            datalist.clear();
            datalist.addAll(list);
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
        ReportListByBandItem item = datalist.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.reportlist_byband_item, null);

            viewHolder.examination_name = (TextView) convertView
                    .findViewById(R.id.examination_name);
            viewHolder.examination_time = (TextView) convertView
                    .findViewById(R.id.examination_time);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The time is read as milliseconds since the epoch, as new Date(long) expects.
        long time = item.getExamination_time();
        // A new formatter is made for each row, so no SimpleDateFormat instance is shared between
        // calls. It formats in the device's default time zone, so 0 gives 1970/01/01 when that
        // zone is UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

        viewHolder.examination_name.setText(item.getExamination_name());
        viewHolder.examination_time.setText(sdf.format(new Date(time)));

        return convertView;
    }

    class ViewHolder {
        TextView examination_name;
        TextView examination_time;
    }
}
