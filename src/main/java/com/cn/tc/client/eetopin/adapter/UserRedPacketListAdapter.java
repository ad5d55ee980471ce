/*
 * Lists red packet receipts, showing for each one its receive time, a signed amount and a title
 * line. refresh copies the given items into the adapter's own list, and getView fills recycled row
 * views through a ViewHolder.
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
import com.cn.tc.client.eetopin.entity.UserRedpacketTopicItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class UserRedPacketListAdapter extends BaseAdapter
{

    private ArrayList<UserRedpacketTopicItem> datalist = new ArrayList<UserRedpacketTopicItem>();
    private Context context;

    public UserRedPacketListAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * A null argument is ignored and the old rows stay; an empty list clears them. Because the
     * items are copied, later changes to the caller's list don't reach the adapter until refresh
     * is called again.
     */
    public void refresh(ArrayList<UserRedpacketTopicItem> _datalist)
    {
        if (_datalist != null)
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
        UserRedpacketTopicItem item = datalist.get(position);
        ViewHolder vh;
        if (convertView == null)
        {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.user_redpacket_topic_item, null);
            vh.txt_time = (TextView) convertView.findViewById(R.id.user_repacket_time);
            vh.txt_title = (TextView) convertView.findViewById(R.id.user_redpacket_title);
            vh.txt_amount = (TextView) convertView.findViewById(R.id.user_redpacket_amount);
            convertView.setTag(vh);
        }
        else
        {
            vh = (ViewHolder) convertView.getTag();
        }

        long time = item.getReceive_time();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // The receive time is taken as seconds and multiplied into milliseconds for Date, so
        // 1,500,000,000 becomes 1,500,000,000,000 ms; it is formatted in the device's default time
        // zone.
        vh.txt_time.setText(sdf.format(new Date(time * 1000)));

        // The plus sign is prepended to the amount's string form as it is, so an amount of 5 shows
        // as +5.
        vh.txt_amount.setText("+" + item.getAmount());

        // setText resets the line to the fixed prefix first, so a recycled row never carries a
        // previous title forward when append runs.
        vh.txt_title.setText("分享话题 ");
        
        if(!TextUtils.isEmpty(item.getTitle()))
        {
            vh.txt_title.append("《"+item.getTitle()+"》");
        }
        return convertView;
    }

    class ViewHolder
    {
        TextView txt_time;
        TextView txt_title;
        TextView txt_amount;
    }
}
