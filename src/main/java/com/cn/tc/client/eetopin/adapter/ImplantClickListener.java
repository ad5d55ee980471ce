package com.cn.tc.client.eetopin.adapter;

import android.view.View;

/**
 * A tap on an implant record row: passes the row's position (an Integer) to the adapter's
 * listener, if the screen set one.
 */
public class ImplantClickListener implements View.OnClickListener {
    private final ImplantApater adapter;
    private final int position;

    public ImplantClickListener(ImplantApater adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.callback(position);
        }
    }
}
