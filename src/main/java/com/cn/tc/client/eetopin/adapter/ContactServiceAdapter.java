/*
 * Binds each hospital item into a list row: the logo is loaded through Glide with a fallback
 * image, and the name, address and optional business hours are filled in. The map and phone
 * buttons are wired to a listener given at construction. The adapter does no navigation or dialing
 * itself. It only forwards the item's coordinates or telephone string to OnHospitalActionListener,
 * so the host screen decides what those actions do.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.custom.CircularImage;
import com.cn.tc.client.eetopin.entity.ContactServiceHospitalItem;

import java.util.List;

public class ContactServiceAdapter extends BaseQuickAdapter<ContactServiceHospitalItem, BaseViewHolder> {

    private Context context;
    private OnHospitalActionListener listener;
    /**
     * Built once in the constructor and reused for every row, so each Glide load shows the
     * hospital_default_logo drawable when the logo request fails.
     */
    private RequestOptions options;

    public ContactServiceAdapter(Context context, int layoutId, @Nullable List<ContactServiceHospitalItem> data, OnHospitalActionListener listener) {
        super(layoutId, data);
        this.context = context;
        this.listener = listener;
        this.options = new RequestOptions().error(R.drawable.hospital_default_logo);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final ContactServiceHospitalItem item) {

        CircularImage ivPic = helper.getView(R.id.iv_pic);
        Glide.with(context)
                .load(item.getLogo())
                .apply(options)
                .into(ivPic);

        helper.setText(R.id.tv_hospital_name, item.getName());
        helper.setText(R.id.tv_hospital_address, "医院地址: " + item.getAddress());
        TextView tvTime = helper.getView(R.id.tv_hospital_time);
        // Rows are recycled, so the hours view is set to GONE when the item has no hours text;
        // otherwise a reused row would keep showing the previous item's hours.
        if (!TextUtils.isEmpty(item.getBussiness_hours())) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(String.format("营业时间：%s", item.getBussiness_hours()));
        } else {
            tvTime.setVisibility(View.GONE);
        }
        // Each bind replaces the click listener, so a recycled row always forwards the values of
        // the item it currently shows.
        helper.getView(R.id.tv_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showMap(item.getLat(), item.getLog());
            }
        });

        helper.getView(R.id.tv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.callPhone(item.getTelephone());
            }
        });

    }


    /**
     * Callbacks receive the item's raw strings with no parsing; showMap gets lat first and log
     * second.
     */
    public interface OnHospitalActionListener {

        void callPhone(String tel);

        void showMap(String lat, String log);

    }
}
