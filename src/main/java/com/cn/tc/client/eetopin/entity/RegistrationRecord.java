/*
 * Holds one existing registration record parsed from JSON. The constructor fills every field
 * through its setter; price is a double, time is a long and the rest are strings. item_name has
 * two spellings of getter and setter, getItem_name/getItme_name and setItem_name/setItme_name, and
 * all four read or write the same field.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 已挂记录
 *
 */
public class RegistrationRecord implements Serializable{
	private String hospital_name;
	private String name;
	private String mobile;
	private String id_card;
	private String office_name;
	private String item_name;
	private double price;
	private String queue_no;
	private String status;
	private long time;
	private String doctor_name;
	private String notice;

	/**
	 * jsonObj must be non-null. Missing string keys become empty strings.
	 */
	public RegistrationRecord(JSONObject jsonObj) {
		this.setHospital_name(jsonObj.optString("hospital_name"));
		this.setName(jsonObj.optString("name"));
		this.setMobile(jsonObj.optString("mobile"));
		this.setId_card(jsonObj.optString("id_card"));
		this.setOffice_name(jsonObj.optString("office_name"));
		// Uses the setItme_name spelling, which writes the same item_name field as setItem_name.
		this.setItme_name(jsonObj.optString("item_name"));
		// optDouble yields NaN, not 0, when "price" is missing or not a number, so a test like
		// price == 0 does not catch an absent price; Double.isNaN does. A string "8" is parsed to
		// 8.0.
		this.setPrice(jsonObj.optDouble("price"));
		this.setQueue_no(jsonObj.optString("queue_no"));
		this.setStatus(jsonObj.optString("status"));
		// optLong gives 0 for a missing or non-numeric time.
		this.setTime(jsonObj.optLong("time"));
		this.setDoctor_name(jsonObj.optString("doctor_name"));
		this.setNotice(jsonObj.optString("notice"));
	}

	public String getDoctor_name() {
		return doctor_name;
	}

	public String getHospital_name() {
		return hospital_name;
	}

	public String getId_card() {
		return id_card;
	}

	public String getItem_name() {
		return item_name;
	}

	/**
	 * 号别
	 * 
	 * @return
	 */
	public String getItme_name() {
		return item_name;
	}

	public String getMobile() {
		return mobile;
	}

	public String getName() {
		return name;
	}

	public String getNotice() {
		return notice;
	}

	public String getOffice_name() {
		return office_name;
	}

	public double getPrice() {
		return price;
	}

	public String getQueue_no() {
		return queue_no;
	}

	/**
	 * 订单状态
	 * 
	 * @return
	 */
	public String getStatus() {
		return status;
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

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	/**
	 * Alias of setItem_name; either call overwrites the value the other one set.
	 */
	public void setItme_name(String item_name) {
		this.item_name = item_name;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public void setOffice_name(String office_name) {
		this.office_name = office_name;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public void setQueue_no(String queue_no) {
		this.queue_no = queue_no;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTime(long dateTime) {
		this.time = dateTime;
	}
}
