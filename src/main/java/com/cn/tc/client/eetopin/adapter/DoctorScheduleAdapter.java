/*
 * Lists a doctor's schedule days from a list it keeps by reference, with one clinic name and one
 * cost shared by every row and held as adapter fields. Each setter stores its value and calls
 * notifyDataSetChanged, so setData, setClinicName and setCost can be called in any order and each
 * one redraws the rows. getView reuses rows through a tagged ViewHolder and binds a fresh listener
 * to the booking button, which reports the row index to OnScheduleClickListener.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.entity.DoctorHomepageBean;

import java.util.List;

/**
 * A doctor's schedule days: date and week, the clinic name and cost the screen sets, the number
 * count of the day, and a booking button that reports the row's index.
 */
public class DoctorScheduleAdapter extends BaseAdapter {

    /** Receives the index of the schedule day whose booking button was tapped. */
    public interface OnScheduleClickListener {
        void onScheduleClick(int index);
    }

    private Context context;
    private List<DoctorHomepageBean.ScheduleBean> schedules;
    private OnScheduleClickListener listener;
    /**
     * Both start as empty strings, so rows drawn before setClinicName or setCost show blank text,
     * and the cost then reads "¥ " alone.
     */
    private String clinicName = "";
    private String cost = "";

    public DoctorScheduleAdapter(Context context, List<DoctorHomepageBean.ScheduleBean> schedules,
                                 OnScheduleClickListener listener) {
        this.context = context;
        this.schedules = schedules;
        this.listener = listener;
    }

    /** Shows the given days (the list is kept, not copied); null shows none. */
    public void setData(List<DoctorHomepageBean.ScheduleBean> schedules) {
        this.schedules = schedules;
        notifyDataSetChanged();
    }

    public void setClinicName(String clinicName) {
        this.clinicName = clinicName;
        notifyDataSetChanged();
    }

    public void setCost(String cost) {
        this.cost = cost;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counting null as zero means the list view never asks getView for a row while no days are
        // set.
        return schedules == null ? 0 : schedules.size();
    }

    @Override
    public Object getItem(int position) {
        return schedules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout params on the row's XML root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_doctor_schedule, null);
            holder = new ViewHolder();
            holder.date = (TextView) convertView.findViewById(R.id.schedule_date);
            holder.clinic = (TextView) convertView.findViewById(R.id.schedule_clinic);
            holder.cost = (TextView) convertView.findViewById(R.id.schedule_cost);
            holder.num = (TextView) convertView.findViewById(R.id.schedule_num);
            holder.button = convertView.findViewById(R.id.schedule_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DoctorHomepageBean.ScheduleBean schedule = schedules.get(position);
        // Date and week are joined by a single space.
        holder.date.setText(schedule.getQueueDate() + " " + schedule.getWeek());
        holder.clinic.setText(clinicName);
        holder.cost.setText("¥ " + cost);
        // The remaining count follows the label "余号 ", so a count of 3 shows "余号 3".
        holder.num.setText("余号 " + schedule.getNum());
        // The listener is set again on each bind so its captured position matches the day the
        // reused row now shows.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The index is a position in the list currently set on the adapter, so the
                    // listener must look the day up in that same list.
                    listener.onScheduleClick(position);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView date;
        TextView clinic;
        TextView cost;
        TextView num;
        /**
         * Held as a plain View because only its click listener is used.
         */
        View button;
    }
}
