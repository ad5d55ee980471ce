/*
 * Shows an expert's schedule: the scheduling time as title and the clinic type on the right, with
 * the subtitle hidden.
 */
package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.callback.ItemClickCallback;
import com.cn.tc.client.eetopin.entity.Scheduling;
import com.cn.tc.client.eetopin.utils.TimeUtils;

import java.util.List;

/**
 * An expert's clinic schedule: time and clinic type.
 */
public class SchedulingAdapter extends TextRowAdapter<Scheduling> {

	public SchedulingAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindRow(RowHolder holder, Scheduling item, int position) {
		holder.title.setText(item.getSchedulingTime());
		// Every row hides the subtitle, so a recycled row never needs it made visible again.
		holder.subtitle.setVisibility(android.view.View.GONE);
		holder.extra.setText(item.getClinicType());
	}
}
