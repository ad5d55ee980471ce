/*
 * Shows branch entries as selectable rows and styles each one from the selected flag carried by
 * the entry itself.
 */
package com.cn.tc.client.eetopin.adapter;

import android.graphics.Color;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.entity.AppointmentYuanQuBean;

import java.util.List;

public class AppointmentSelectYuanQuAdapter extends CommonRvAdapter<AppointmentYuanQuBean> {

    public AppointmentSelectYuanQuAdapter(int layoutResId, List<AppointmentYuanQuBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(CommonRvViewHolder holder, int position, AppointmentYuanQuBean item) {
        holder.setText(R.id.tv_item, item.getBranch_name());
        // Background, text colour and check state all follow isSelected. Both branches set all
        // three, so a recycled row never keeps the look of a row it showed before.
        if (item.isSelected()) {
            holder.getView(R.id.layout_item_classify).setBackgroundColor(Color.parseColor("#ffffff"));
            holder.setTextColor(R.id.tv_item, Color.parseColor("#A545E6"));
            holder.setChecked(R.id.img_select, true);
        } else {
            holder.getView(R.id.layout_item_classify).setBackgroundColor(Color.parseColor("#F9F9F9"));
            holder.setTextColor(R.id.tv_item, Color.parseColor("#333333"));
            holder.setChecked(R.id.img_select, false);
        }
    }
}
