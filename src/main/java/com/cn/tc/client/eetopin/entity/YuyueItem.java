package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One of the user's appointments (预约): hospital, time and status
 * (0 已预约, 1 已就诊, 2 已爽约, 10 已取消).
 */
public class YuyueItem implements Serializable {
	private String hospital_name;
	private long appointment_time;
	private String appointment_status;

	public YuyueItem(JSONObject json) {
		hospital_name = json.optString("hospital_name");
		appointment_time = json.optLong("appointment_time");
		appointment_status = json.optString("appointment_status");
	}

	public String getHospital_name() {
		return hospital_name;
	}

	public long getAppointment_time() {
		return appointment_time;
	}

	public String getAppointment_status() {
		return appointment_status;
	}
}
