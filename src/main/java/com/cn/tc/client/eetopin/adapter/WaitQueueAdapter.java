/*
 * Lists waiting queues: the department as title, "等待人数：" followed by the wait count as subtitle,
 * and the number being called on the right.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.WaitQueueItem;

import java.util.List;

/**
 * Waiting queues (排队叫号): department, people waiting and the number being called.
 */
public class WaitQueueAdapter extends TextRowAdapter<WaitQueueItem> {

	public WaitQueueAdapter(Context context) {
		super(context);
	}

	/**
	 * Takes the same path as setData, through the base adapter's refresh.
	 */
	public void setItems(List<WaitQueueItem> items) {
		refresh(items);
	}

	@Override
	protected void bindRow(RowHolder holder, WaitQueueItem item, int position) {
		holder.title.setText(item.getDepartment());
		holder.subtitle.setText("等待人数：" + item.getWaitNum());
		holder.extra.setText(item.getQueueNum());
	}
}
