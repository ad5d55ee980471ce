/*
 * Holds the charge-desk data for a registration, parsed from one JSON object. The constructor
 * copies ten string fields. It then builds officeList from the "office" array as OfficeItem
 * objects and chargeItemList from the "chargeItem" array as ChargeItem objects. Last, it copies
 * four more strings. Getters and setters expose every field without further processing.
 */
package com.cn.tc.client.eetopin.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收费处信息
 * 
 */
public class RegisterChargeInfoItem implements Serializable {
	public RegisterChargeInfoItem(JSONObject jsonObject) {
		// A null object leaves all fields null, both lists included; any non-null object yields
		// non-null, possibly empty, lists.
		if(null==jsonObject){
			return;
		}
		this.setHospital_name(jsonObject.optString("hospital_name"));
		this.setName(jsonObject.optString("name"));
		this.setImg(jsonObject.optString("img"));
		this.setMobile(jsonObject.optString("mobile"));
		this.setId_card(jsonObject.optString("id_card"));
		this.setPeriod(jsonObject.optString("period"));
		// Coordinates stay as strings, so any numeric parsing is left to callers, and a missing
		// key gives an empty string, not 0.
		this.setLatitude(jsonObject.optString("latitude"));
		this.setLongitude(jsonObject.optString("longitude"));
		this.setTime1(jsonObject.optString("time1"));
		this.setTime2(jsonObject.optString("time2"));
		
		// Created before the array lookup, so that an absent or non-array "office" key leaves an
		// empty list.
		officeList=new ArrayList<OfficeItem>();
		JSONArray officeArray=jsonObject.optJSONArray("office");
		if(null!=officeArray){
			// The try surrounds the loop, so the first element that is not a JSON object ends
			// parsing of this array. Earlier offices are kept, the rest are dropped, and the
			// constructor carries on with the charge items.
			try {
				for(int index=0;index<officeArray.length();index++){
					JSONObject item=officeArray.getJSONObject(index);
					OfficeItem oi=new OfficeItem(item);
					officeList.add(oi);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Parsed the same way as the offices and independently of them: a failure in the "office"
		// array does not stop this one.
		chargeItemList=new ArrayList<ChargeItem>();
		JSONArray chargeItemArray=jsonObject.optJSONArray("chargeItem");
		if(null!=chargeItemArray){
			try {
				for(int index=0;index<chargeItemArray.length();index++){
					JSONObject item=chargeItemArray.getJSONObject(index);
					ChargeItem ci=new ChargeItem(item);
					chargeItemList.add(ci);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// These four are read after both lists. Because neither list loop lets JSONException
		// escape, they are set even when an array element was bad.
		this.setOffice_name(jsonObject.optString("office_name"));
		this.setItem_name(jsonObject.optString("item_name"));
		this.setPrice(jsonObject.optString("price"));
		this.setQueue_no(jsonObject.optString("queue_no"));
	}
	
	private String hospital_name;
	private String name;
	private String img;
	private String mobile;
	private String id_card;
	private String period;
	private String latitude;
	private String longitude;
	private String time1;
	private String time2;
	/**
	 * 诊室信息
	 */
	private ArrayList<OfficeItem> officeList;
	
	private String office_name;
	private String item_name;
	private String price;
	private String queue_no;
	/**
	 * 挂号费项
	 */
	private ArrayList<ChargeItem> chargeItemList;
	
	public ArrayList<ChargeItem> getChargeItemList() {
		return chargeItemList;
	}
	public String getHospital_name() {
		return hospital_name;
	}
	public String getId_card() {
		return id_card;
	}
	public String getImg() {
		return img;
	}
	public String getItem_name() {
		return item_name;
	}
	public String getLatitude() {
		return latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public String getMobile() {
		return mobile;
	}
	public String getName() {
		return name;
	}
	public ArrayList<OfficeItem> getOfficeList() {
		return officeList;
	}
	public String getOffice_name() {
		return office_name;
	}
	public String getPeriod() {
		return period;
	}
	public String getPrice() {
		return price;
	}
	public String getQueue_no() {
		return queue_no;
	}
	public String getTime1() {
		return time1;
	}
	public String getTime2() {
		return time2;
	}
	/**
	 * Replaces the list reference; getChargeItemList returns that same object, so later changes
	 * made through either reference are shared.
	 */
	public void setChargeItemList(ArrayList<ChargeItem> chargeItemList) {
		this.chargeItemList = chargeItemList;
	}
	public void setHospital_name(String hospital_name) {
		this.hospital_name = hospital_name;
	}
	public void setId_card(String id_card) {
		this.id_card = id_card;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOfficeList(ArrayList<OfficeItem> officeList) {
		this.officeList = officeList;
	}
	public void setOffice_name(String office_name) {
		this.office_name = office_name;
	}
	public void setPeriod(String period) {
		this.period = period;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setQueue_no(String queue_no) {
		this.queue_no = queue_no;
	}
	public void setTime1(String time1) {
		this.time1 = time1;
	}
	public void setTime2(String time2) {
		this.time2 = time2;
	}
}
