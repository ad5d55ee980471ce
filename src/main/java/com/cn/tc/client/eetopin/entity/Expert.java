/*
 * Holds one expert's profile as strings: name, duty, department, avatar URL, and the names and ids
 * of the hospital and sub-hospital. The JSON constructor fills every field from the key of the
 * same name. Plain getters and setters give access afterwards.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class Expert implements Serializable{
	private String name;//名称
	private String duty;//职务
	private String experterId;//id
	private String avatarUrl;//头像
	private String department;
	private String hospitalName;
	private String subHospitalName;
	private String hospital_id;
	private String subHospital_id;

	/**
	 * The JSON object must not be null. optString returns an empty string for a missing key, so
	 * absent fields read as "" rather than null.
	 */
	public Expert(JSONObject jSONObject) {
		this.name = jSONObject.optString("name");
		this.duty = jSONObject.optString("duty");
		// The JSON key here is "experterId", spelled the same as the field.
		this.experterId = jSONObject.optString("experterId");
		this.avatarUrl = jSONObject.optString("avatarUrl");
		this.department = jSONObject.optString("department");
		this.hospitalName = jSONObject.optString("hospitalName");
		this.subHospitalName = jSONObject.optString("subHospitalName");
		
		// The ids are kept as strings even when the JSON holds numbers, because optString converts
		// the value to text.
		this.hospital_id = jSONObject.optString("hospital_id");
		this.subHospital_id = jSONObject.optString("subHospital_id");
		
	}

	public String getAvatarUrl() {
		return this.avatarUrl;
	}

	public String getDepartment() {
		return this.department;
	}

	public String getDuty() {
		return this.duty;
	}

	public String getExperterId() {
		return this.experterId;
	}

	public String getHospitalName() {
		return this.hospitalName;
	}

	public String getHospital_id() {
		return this.hospital_id;
	}

	public String getName() {
		return this.name;
	}

	public String getSubHospitalName() {
		return this.subHospitalName;
	}

	public String getSubHospital_id() {
		return this.subHospital_id;
	}

	public void setAvatarUrl(String paramString) {
		this.avatarUrl = paramString;
	}

	public void setDepartment(String paramString) {
		this.department = paramString;
	}

	public void setDuty(String paramString) {
		this.duty = paramString;
	}

	public void setExperterId(String paramString) {
		this.experterId = paramString;
	}

	public void setHospitalName(String paramString) {
		this.hospitalName = paramString;
	}

	public void setHospital_id(String paramString) {
		this.hospital_id = paramString;
	}

	public void setName(String paramString) {
		this.name = paramString;
	}

	public void setSubHospitalName(String paramString) {
		this.subHospitalName = paramString;
	}

	public void setSubHospital_id(String paramString) {
		this.subHospital_id = paramString;
	}
}
