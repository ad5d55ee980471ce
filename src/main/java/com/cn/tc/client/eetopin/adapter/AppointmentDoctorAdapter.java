/*
 * Fills doctor rows through the shared convert hook: a photo loaded by Glide, the name joined to
 * the title, the introduction, and a status badge chosen from the entry's number count.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.entity.SelectDoctorBean;

import java.util.List;

public class AppointmentDoctorAdapter extends CommonRvAdapter<SelectDoctorBean.ExpertsBean> {

    private Context context;

    public AppointmentDoctorAdapter(Context context, int layoutResId, List<SelectDoctorBean.ExpertsBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    public void convert(CommonRvViewHolder holder, int position, SelectDoctorBean.ExpertsBean item) {
        // The nested introduce object is read without a null check, so every entry must carry one.
        SelectDoctorBean.ExpertsBean.IntroduceBean introduce = item.getIntroduce();
        String doctor_img_url = introduce.getDoctorImage();
        // An empty or null URL loads nothing, which clears the image view of any earlier photo.
        if (!TextUtils.isEmpty(doctor_img_url)) {
            Glide.with(context).load(doctor_img_url).into((ImageView) holder.getView(R.id.doctor_img));
        } else {
            Glide.with(context).load((String) null).into((ImageView) holder.getView(R.id.doctor_img));
        }
        holder.setText(R.id.doctor_name, introduce.getDoctorName() + " " + introduce.getTitle());
        holder.setText(R.id.doctor_intro, introduce.getIntroduction());
        // numtotal arrives as a string; a null or non-numeric value makes parseInt throw
        // NumberFormatException and the bind fails.
        int numTotal = Integer.parseInt(item.getNumtotal());
        // Only -2 and 0 get the grey badge, with their own texts; every other value, including
        // other negatives such as -1, shows "有号" with the purple stroke.
        switch (numTotal) {
            case -2:
                holder.setText(R.id.doctor_state, "停诊");
                holder.setTextColor(R.id.doctor_state, Color.parseColor("#CCCCCC"));
                holder.setBackgroundResource(R.id.doctor_state, R.drawable.bg_stroke_cccccc);
                break;
            case 0:
                holder.setText(R.id.doctor_state, "已满");
                holder.setTextColor(R.id.doctor_state, Color.parseColor("#CCCCCC"));
                holder.setBackgroundResource(R.id.doctor_state, R.drawable.bg_stroke_cccccc);
                break;
            default:
                holder.setText(R.id.doctor_state, "有号");
                holder.setTextColor(R.id.doctor_state, Color.parseColor("#A545E6"));
                holder.setBackgroundResource(R.id.doctor_state, R.drawable.bg_stroke_a545e6);
                break;
        }

    }
}
