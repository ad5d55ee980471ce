/*
 * Describes one family doctor entry: ids, names, logo, rank, summary, intro, fee, a status code,
 * remaining time and sub-hospital name. It is built either from three known values or from a JSON
 * object, then read and changed through getters and setters.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class FamilyDoctorItem implements Serializable {
	/**
	 * The JSON constructor fills this field from the "doc_user_id" key.
	 */
	private String ent_id;
	private String service_user_id;
	private String name;
	private String short_name;
	private String logo;
	private String rank;
	private String summary;
	private String intro;
	private int time_left;
	private String fee;
	private int doc_status;
	private String subhospital_name;

	/**
	 * Only these three fields are set; the other strings stay null and the two ints stay 0.
	 */
	public FamilyDoctorItem(String ent_id, String name, String logo) {
		this.ent_id = ent_id;
		this.name = name;
		this.logo = logo;
	}

	/**
	 * The JSON object must not be null; missing string keys read as empty strings.
	 */
	public FamilyDoctorItem(JSONObject jSONObject) {
		this.ent_id = jSONObject.optString("doc_user_id");
		this.service_user_id = jSONObject.optString("service_user_id");
		this.name = jSONObject.optString("name");
		this.short_name = jSONObject.optString("short_name");
		this.logo = jSONObject.optString("logo");
		this.rank = jSONObject.optString("rank");
		this.summary = jSONObject.optString("summary");
		this.intro = jSONObject.optString("intro");
		
		// optInt gives 0 when the key is missing or holds no number, so a 0 here cannot be told
		// apart from an absent value.
		this.doc_status = jSONObject.optInt("doc_status");
		this.time_left = jSONObject.optInt("time_left");
		// The fee is kept as text and is not parsed as a number.
		this.fee = jSONObject.optString("fee");
		
		this.subhospital_name = jSONObject.optString("subhospital_name");
	}

	public int getDoc_status() {
		return this.doc_status;
	}

	public String getEnt_id() {
		return this.ent_id;
	}

	public String getFee() {
		return this.fee;
	}

	public String getIntro() {
		return this.intro;
	}

	public String getLogo() {
		return this.logo;
	}

	public String getName() {
		return this.name;
	}

	public String getRank() {
		return this.rank;
	}

	public String getService_user_id() {
		return this.service_user_id;
	}

	public String getShort_name() {
		return this.short_name;
	}

	public String getSubhospital_name() {
		return this.subhospital_name;
	}

	public String getSummary() {
		return this.summary;
	}

	public int getTime_left() {
		return this.time_left;
	}

	public void setDoc_status(int paramInt) {
		this.doc_status = paramInt;
	}

	public void setEnt_id(String paramString) {
		this.ent_id = paramString;
	}

	public void setFee(String paramString) {
		this.fee = paramString;
	}

	public void setIntro(String paramString) {
		this.intro = paramString;
	}

	public void setLogo(String paramString) {
		this.logo = paramString;
	}

	public void setName(String paramString) {
		this.name = paramString;
	}

	public void setRank(String paramString) {
		this.rank = paramString;
	}

	public void setService_user_id(String paramString) {
		this.service_user_id = paramString;
	}

	public void setShort_name(String paramString) {
		this.short_name = paramString;
	}

	public void setSubhospital_name(String paramString) {
		this.subhospital_name = paramString;
	}

	public void setSummary(String paramString) {
		this.summary = paramString;
	}

	public void setTime_left(int paramInt) {
		this.time_left = paramInt;
	}
}
