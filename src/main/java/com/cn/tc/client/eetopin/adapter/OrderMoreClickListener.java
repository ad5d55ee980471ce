package com.cn.tc.client.eetopin.adapter;

import android.view.View;

import com.cn.tc.client.eetopin.entity.OrderHospital;

/**
 * The "显示更多/收起" toggle of an order row: flips the row's expanded state and redraws the list.
 */
public class OrderMoreClickListener implements View.OnClickListener {
    private final HospitalOrderAdapter adapter;
    private final int position;

    public OrderMoreClickListener(HospitalOrderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        OrderHospital.DetailBean item = adapter.getItem(position);
        item.isShowMore = !item.isShowMore;
        adapter.notifyDataSetChanged();
    }
}
