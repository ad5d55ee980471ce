package com.cn.tc.client.eetopin.adapter;

import android.view.View;

/**
 * A tap on one doctor's-advice line inside an order row: passes the row's position and the line's
 * index to the adapter's item listener, if the screen set one.
 */
public class OrderSubItemClickListener implements View.OnClickListener {
    private final HospitalOrderAdapter adapter;
    private final int position;
    private final int subPosition;

    public OrderSubItemClickListener(HospitalOrderAdapter adapter, int position, int subPosition) {
        this.adapter = adapter;
        this.position = position;
        this.subPosition = subPosition;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onSubItemClick(position, subPosition);
        }
    }
}
