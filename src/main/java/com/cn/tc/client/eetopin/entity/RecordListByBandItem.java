/*
 * Holds one entry of a visit-record list, read from a JSON object by the constructor and then
 * exposed through plain getters and setters.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class RecordListByBandItem implements Serializable{
	private String reception_id;
	private String hospital_name;
	private String doctor_name;
	private long time;
	private String parent_hospital_id;
	private String  sub_hospital_id;
	/**
	 * jsonObj must be non-null, since it is read without a check. Missing string keys become empty
	 * strings through optString. A missing or non-numeric "time" becomes 0 through optLong, so a
	 * time of 0 marks an absent value.
	 */
	public RecordListByBandItem(JSONObject jsonObj) {
		this.reception_id = jsonObj.optString("reception_id");
		this.hospital_name = jsonObj.optString("hospital_name");
		this.doctor_name = jsonObj.optString("doctor_name");
		this.time = jsonObj.optLong("time");
		this.parent_hospital_id = jsonObj.optString("parent_hospital_id");
		this.sub_hospital_id = jsonObj.optString("sub_hospital_id");
	}
	public String getDoctor_name() {
		return doctor_name;
	}
	public String getHospital_name() {
		return hospital_name;
	}
	public String getParent_hospital_id() {
		return parent_hospital_id;
	}
	public String getReception_id() {
		return reception_id;
	}
	public String getSub_hospital_id() {
		return sub_hospital_id;
	}
	public long getTime() {
		return time;
	}
	public void setDoctor_name(String doctor_name) {
		this.doctor_name = doctor_name;
	}
	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}
	public void setParent_hospital_id(String parent_hospital_id) {
		this.parent_hospital_id = parent_hospital_id;
	}
	public void setReception_id(String reception_id) {
		this.reception_id = reception_id;
	}
	public void setSub_hospital_id(String sub_hospital_id) {
		this.sub_hospital_id = sub_hospital_id;
	}
	/**
	 * The parameter name differs from the field, but it writes the same value the constructor
	 * reads from "time".
	 */
	public void setTime(long dateTime) {
		this.time = dateTime;
	}
}
