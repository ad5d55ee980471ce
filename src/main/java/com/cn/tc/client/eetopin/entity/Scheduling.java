/*
 * Holds one schedule entry, a clinic type and its time, copied as strings from a JSON object; a
 * missing key gives an empty string.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 
 * 取号排期
 * 
 */
public class Scheduling implements Serializable {

	private String clinicType, schedulingTime;

	/**
	 * A null argument throws, since optString is called on it directly.
	 */
	public Scheduling(JSONObject json) {
		setClinicType(json.optString("clinicType"));
		setSchedulingTime(json.optString("schedulingTime"));
	}

	public String getClinicType() {
		return clinicType;
	}

	public String getSchedulingTime() {
		return schedulingTime;
	}

	public void setClinicType(String clinicType) {
		this.clinicType = clinicType;
	}

	public void setSchedulingTime(String schedulingTime) {
		this.schedulingTime = schedulingTime;
	}

}
