package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class CardBillItem implements Serializable {
	private String medical_id;
	private String docotr;
	private String time;

	public CardBillItem(String medical_id, String docotr, String time) {
		super();
		this.medical_id = medical_id;
		this.docotr = docotr;
		this.time = time;
	}

	/**
	 * @return the docotr
	 */
	public String getDocotr() {
		return docotr;
	}

	/**
	 * @return the medical_id
	 */
	public String getMedical_id() {
		return medical_id;
	}

	/**
	 * @return the time
	 */
	public String getTime() {
		return time;
	}

	/**
	 * @param docotr
	 *            the docotr to set
	 */
	public void setDocotr(String docotr) {
		this.docotr = docotr;
	}

	/**
	 * @param medical_id
	 *            the medical_id to set
	 */
	public void setMedical_id(String medical_id) {
		this.medical_id = medical_id;
	}

	/**
	 * @param time
	 *            the time to set
	 */
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * json must not be null. Missing keys give empty strings.
	 */
	public CardBillItem(JSONObject json) {
		this.setMedical_id(json.optString("medical_id"));
		// The key is spelled "docotr" and must match the payload exactly.
		this.setDocotr(json.optString("docotr"));
		this.setTime(json.optString("time"));

	}
}
