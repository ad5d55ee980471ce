/*
 * Lists appointments, showing each one's time, a status label and the hospital name. refresh
 * copies the given items into the adapter's own list. getView reuses row views through the inner
 * ViewHolder and maps the status code to a string resource.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.YuyueItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class YuyueAdapter extends BaseAdapter
{

    private ArrayList<YuyueItem> datalist=new ArrayList<YuyueItem>();
    private Context context;
    public YuyueAdapter(Context context)
    {
        this.context=context;
    }
    /**
     * Null is ignored and the current rows are kept; an empty list clears them.
     */
    public void refresh(ArrayList<YuyueItem> _datalist)
    {
        if(_datalist!=null)
        {
            this.datalist.clear();
            this.datalist.addAll(_datalist);
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount()
    {
        return datalist.size();
    }

    @Override
    public Object getItem(int arg0)
    {
        return datalist.get(arg0);
    }

    @Override
    public long getItemId(int arg0)
    {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2)
    {
        YuyueItem item=datalist.get(position);
        ViewHolder vh;
        if(convertView==null)
        {
            vh=new ViewHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.yuyue_item_layout, null);
            vh.yuyue_time=(TextView) convertView.findViewById(R.id.yuyue_time);
            vh.yuyue_state=(TextView) convertView.findViewById(R.id.yuyue_state);
            vh.yuyue_hospital=(TextView) convertView.findViewById(R.id.yuyue_hospital);
            convertView.setTag(vh);
        }
        else
        {
            vh=(ViewHolder) convertView.getTag();
        }
        
        // Unlike the red packet adapter's receive time, this value goes to Date unscaled, so it
        // must already be in milliseconds.
        long time=item.getAppointment_time();
        
        // The (E) pattern puts the weekday name in parentheses between the date and the time,
        // using the default locale and time zone.
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy/MM/dd(E) HH:mm");
        
        vh.yuyue_time.setText(sdf.format(new Date(time)));
        
        
        // Status is compared as a string, so "0", "1", "2" and "10" each pick a label; for any
        // other value setText is not called and the view keeps the text it already held.
        if(item.getAppointment_status().equals("0"))//0：已预约 1：已就诊 2：已爽约 10：已取消
            vh.yuyue_state.setText(R.string.have_appointment);
        else if(item.getAppointment_status().equals("1"))
            vh.yuyue_state.setText(R.string.have_done);
        else if(item.getAppointment_status().equals("2"))
            vh.yuyue_state.setText(R.string.break_appointment);
        else if(item.getAppointment_status().equals("10"))
            vh.yuyue_state.setText(R.string.have_cancel);
        vh.yuyue_hospital.setText(item.getHospital_name());
        return convertView;
    }
    
    class ViewHolder
    {
        TextView yuyue_time;
        TextView yuyue_state;
        TextView yuyue_hospital;
    }
    
}
