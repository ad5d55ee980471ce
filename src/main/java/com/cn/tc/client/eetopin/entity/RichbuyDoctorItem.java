/*
 * Holds one doctor entry for the custom-service page, parsed from JSON, plus a selection flag that
 * the JSON does not supply.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 高端定制医生信息
 *
 */
public class RichbuyDoctorItem implements Serializable{
	
	/**
	 * doctorJson must be non-null. The six string fields come from optString and are never null
	 * afterwards, while is_selected is not read here.
	 */
	public RichbuyDoctorItem(JSONObject doctorJson) {	
		this.setExpert_id(doctorJson.optString("expert_id"));
		this.setLogo(doctorJson.optString("logo"));
		this.setName(doctorJson.optString("name"));
		this.setRank(doctorJson.optString("rank"));
		this.setPrice(doctorJson.optString("price"));
		this.setSummary(doctorJson.optString("summary"));
	}
	private String expert_id;
	
	private String name;

	
	private String logo;
	private String rank;
	private String price;
	private String summary;
	
	/**
	 * Starts false on construction and changes only through setIs_selected. It is not transient,
	 * so a serialized copy keeps its selection state.
	 */
	private boolean is_selected;




	
	public boolean isIs_selected() {
		return is_selected;
	}

	public void setIs_selected(boolean is_selected) {
		this.is_selected = is_selected;
	}

	public String getExpert_id() {
		return expert_id;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getRank() {
		return rank;
	}

	public String getSummary() {
		return summary;
	}

	
	public void setExpert_id(String expert_id) {
		this.expert_id = expert_id;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}	

	public void setSummary(String summary) {
		this.summary = summary;
	
	}

}
