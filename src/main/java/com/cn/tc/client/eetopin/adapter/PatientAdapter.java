package com.cn.tc.client.eetopin.adapter;

import android.content.Context;

import com.cn.tc.client.eetopin.entity.Patient;

import java.util.List;

/**
 * The user's patients (就诊人): name and phone; a lapsed patient (status "2") is marked 已失效,
 * an uncertified one 未认证, and in the pick modes (from 1 to 3) the patient already chosen
 * (sourceId, the "id" extra) gets a tick. It shows the screen's own list.
 */
public class PatientAdapter extends TextRowAdapter<Patient> {

	private int from;
	private String sourceId;

	public PatientAdapter(Context context, List<Patient> items, int from, String sourceId) {
		super(context, items);
		this.from = from;
		this.sourceId = sourceId;
	}

	@Override
	protected void bindRow(RowHolder holder, Patient item, int position) {
		holder.title.setText(item.getPatient_name());
		holder.subtitle.setText(item.getPatient_phone());
		if ("2".equals(item.getPatient_status())) {
			holder.extra.setText("已失效");
		} else if (from != 0 && sourceId != null && sourceId.equals(item.getPatient_id())) {
			holder.extra.setText("✓");
		} else {
			holder.extra.setText("0".equals(item.getIs_certified()) ? "未认证" : "");
		}
	}
}
