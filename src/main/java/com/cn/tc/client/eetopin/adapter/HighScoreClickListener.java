package com.cn.tc.client.eetopin.adapter;

import android.view.View;

/**
 * A tap on a high-score task row: passes the row's position to the adapter's item listener, if
 * the screen set one.
 */
public class HighScoreClickListener implements View.OnClickListener {
    private final HighScoreAdapter adapter;
    private final int position;

    public HighScoreClickListener(HighScoreAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(position);
        }
    }
}
