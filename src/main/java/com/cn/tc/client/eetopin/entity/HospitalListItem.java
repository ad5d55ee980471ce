package com.cn.tc.client.eetopin.entity;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A hospital (brand) in the record/report hospital lists; passed on as the "hospital_data" extra.
 */
public class HospitalListItem implements Serializable {
	private String brand_id;
	private String brand_name;
	private String brand_logo;

	public HospitalListItem(JSONObject json) {
		brand_id = json.optString("brand_id");
		brand_name = json.optString("brand_name");
		brand_logo = json.optString("brand_logo");
	}

	public String getBrand_id() {
		return brand_id;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public String getBrand_logo() {
		return brand_logo;
	}
}
