package com.cn.tc.client.eetopin.callback;

/**
 * Told when a row or cell is tapped (its position) or long-pressed (the item pressed).
 */
public interface ItemActionListener {

    void onItemClick(int position);

    void onItemLongClick(Object item);
}
