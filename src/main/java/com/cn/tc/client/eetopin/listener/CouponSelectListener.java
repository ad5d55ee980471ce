package com.cn.tc.client.eetopin.listener;

/**
 * Told which row of a selection list was tapped.
 */
public interface CouponSelectListener {
    void onSelect(int position);
}
