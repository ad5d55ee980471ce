package com.cn.tc.client.eetopin.adapter;

import android.view.View;

/**
 * A tap on a classify row: passes the row's position to the adapter's select listener, if the
 * screen set one.
 */
public class ClassifyClickListener implements View.OnClickListener {
    private final HospitalClassifyAdapter adapter;
    private final int position;

    public ClassifyClickListener(HospitalClassifyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.classifyListener != null) {
            adapter.classifyListener.onSelect(position);
        }
    }
}
