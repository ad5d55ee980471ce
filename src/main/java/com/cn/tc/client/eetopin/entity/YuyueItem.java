package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

/**
 * One of the user's appointments (预约): hospital, time and status
 * (0 已预约, 1 已就诊, 2 已爽约, 10 已取消). The whole row is also read as a
 * MyAppointmentListItem, which is what MyYuyueDetailActivity shows.
 */
public class YuyueItem extends MyAppointmentListItem {
	private long appointment_time;
	private String appointment_status;

	public YuyueItem(JSONObject json) {
		super(json);
		appointment_time = json.optLong("appointment_time");
		appointment_status = json.optString("appointment_status");
	}

	public long getAppointment_time() {
		return appointment_time;
	}

	public String getAppointment_status() {
		return appointment_status;
	}
}
