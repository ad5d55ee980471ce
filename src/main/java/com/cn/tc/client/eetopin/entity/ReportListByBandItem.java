/*
 * Holds one examination-report list entry parsed from JSON: an id and a name as strings and a time
 * as a long.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class ReportListByBandItem implements Serializable{
	private String examination_id;
	private String examination_name;
	private long examination_time;
	/**
	 * jsonObj must be non-null. Missing strings become empty, and a missing or non-numeric time
	 * becomes 0.
	 */
	public ReportListByBandItem(JSONObject jsonObj) {
		this.examination_id = jsonObj.optString("examination_id");
		this.examination_name = jsonObj.optString("examination_name");
		this.examination_time = jsonObj.optLong("examination_time");
	}
	public String getExamination_id() {
		return examination_id;
	}
	public String getExamination_name() {
		return examination_name;
	}
	public long getExamination_time() {
		return examination_time;
	}
	public void setExamination_id(String examination_id) {
		this.examination_id = examination_id;
	}
	public void setExamination_name(String examination_name) {
		this.examination_name = examination_name;
	}
	public void setExamination_time(long examination_time) {
		this.examination_time = examination_time;
	}
}
