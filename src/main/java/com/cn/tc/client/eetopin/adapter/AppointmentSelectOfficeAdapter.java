/*
 * Shows each office entry as a single text row, using the office name and nothing else.
 */
package com.cn.tc.client.eetopin.adapter;

import com.cn.tc.client.eetopin.R;
import com.cn.tc.client.eetopin.adapter.base.CommonRvAdapter;
import com.cn.tc.client.eetopin.adapter.base.CommonRvViewHolder;
import com.cn.tc.client.eetopin.entity.AppointmentYuanQuBean;

import java.util.List;

public class AppointmentSelectOfficeAdapter extends CommonRvAdapter<AppointmentYuanQuBean.OfficeBean> {

    public AppointmentSelectOfficeAdapter(int layoutResId, List<AppointmentYuanQuBean.OfficeBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(CommonRvViewHolder holder, int position, AppointmentYuanQuBean.OfficeBean item) {
        // The whole row is a single text view, so no selection state is kept here.
        holder.setText(R.id.tv_item, item.getOfficeName());
    }

}
