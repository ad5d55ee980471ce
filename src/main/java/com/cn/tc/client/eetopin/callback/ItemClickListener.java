package com.cn.tc.client.eetopin.callback;

/**
 * Told when a cell of a grid or list is tapped: its position, and a second value the adapter
 * gives (-1 when it has none).
 */
public interface ItemClickListener {

    void onItemClick(int position, int id);
}
